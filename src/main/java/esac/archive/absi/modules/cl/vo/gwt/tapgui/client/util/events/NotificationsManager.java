/*
 * Fetches notification lines from the server whenever the shared events manager hands this handler
 * an event of type 500, and passes the non-empty result to the notifications presenter. The
 * constructor registers the instance with the events manager for the given TAP context and clears
 * state on each login. The checkingNotifications flag is shared between loadNotifications and its
 * asynchronous callbacks. It lets only one request be in flight at a time, and every exit path of
 * the request clears it again.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.notifications.NotificationEvents;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.LoginEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;

public class NotificationsManager implements EventHandler {

	/**
	 * Returned as the types this handler is registered for; handleEvent acts only on 500 and
	 * returns false for any other type.
	 */
	private static final int[] MANAGED_EVENT_TYPES = new int[] {
		500,
		501
	};

	private NotificationEvents notificationEvents;
    private String tapContext;
    /**
     * Set just before a request is sent and cleared on every outcome; if any path left it true,
     * every later poll would return early and notifications would stop.
     */
    private boolean checkingNotifications;

	public NotificationsManager(String tapContext, NotificationEvents notificationEvents, EventBus eventBus) {
		this.tapContext = tapContext;
		this.notificationEvents = notificationEvents;
		this.checkingNotifications = false;

		// The manager is looked up by TAP context and bus, and this handler is registered on it
		// before the login listener is added.
		final EventsManager eventsManager = EventsManager.getEventsManager(tapContext, eventBus);
        eventsManager.registerHandler(this);
        // Another user: none of the last user's notifications, and the next poll fetches the new ones.
        eventBus.addHandler(LoginEvent.TYPE, new LoginEventHandler() {
            @Override
            public void onEvent(LoginEvent event) {
                clearEvents();
                eventsManager.resetTimes();
            }
        });
	}


    @Override
    public boolean handleEvent(EventItem eventItem) {
        boolean eventHandled = false;
        int eventType = eventItem.getEventType();
        switch (eventType) {
            case 500:
            	loadNotifications();
        		eventHandled = true;
                break;
        }
        return eventHandled;
    }

	@Override
	public int[] getHandledEventTypes() {
		return (MANAGED_EVENT_TYPES);
	}

	@Override
	public String getDescription() {
		return "Notifications updated";
	}



	public void clearNotifications() {
	}



	/**
	 * Overlapping calls are dropped rather than queued, so a poll that arrives while a fetch is
	 * pending is lost, not deferred.
	 */
	public void loadNotifications() {

        // Only do this if we are not calculating them already
        if (checkingNotifications)
            return;

        checkingNotifications = true;

        String requestUrl = UwsURLBuilder.buildNotificationsRequest(tapContext);
        // The request is sent with a GET and no body; its response text is handed to doNotify only
        // on HTTP 200.
        UncachedRequestBuilder notificationsRequestBuilder = new UncachedRequestBuilder(RequestBuilder.GET, requestUrl);

        try {
        	notificationsRequestBuilder.sendRequest(null, new RequestCallback() {
                public void onError(Request request, Throwable exception) {
                    Log.error(exception.getMessage());
                    Log.error("Error fetching notifications from server");
                    checkingNotifications = false;
                }

                public void onResponseReceived(Request request, Response response) {
                    if (200 == response.getStatusCode()) {
                        doNotify(response.getText());
                    } else {
                    	Log.error("HTTP header not 200 but: " + response.getStatusCode());
                        Log.error("Error fetching notifications from server");
                    }
                    checkingNotifications = false;
                }
            });
        } catch (RequestException e) {
            Log.error(e.getMessage());
            Log.error("Error fetching notifications from server");
            checkingNotifications = false;
        }
    }


	/**
	 * Null or whitespace-only text yields no notification at all.
	 */
	private void doNotify(String response) {
		if (response == null) {
			return;
		}

		String data = response.trim();
		if ("".equals(data) ) {
			return;
		}

		// The untrimmed text is split, so "a\nb\n" gives ["a", "b"] because split drops trailing
		// empty strings, while "\na" gives ["", "a"] with an empty first entry.
		String[] notifications = response.split("\n");
		if (notifications == null) {
			Log.error("No events found.");
			return;
		}
		notificationEvents.notifyNewEvents(notifications);
	}

	public void clearEvents() {
		notificationEvents.clearEvents();
	}
}
