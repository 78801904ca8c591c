/*
 * Polls the server for event lines and delivers them to registered EventHandler objects. One
 * shared instance is created on first request, which also starts the periodic checker. On each
 * tick checkEvents sends a GET, doRefreshEvents parses the reply into one EventItem per type, and
 * processEvents offers each item to every handler that lists that type. Negative types carry the
 * current user instead, and update UserStatus and fire a LoginEvent.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user.UserStatus;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

import java.util.HashMap;
import java.util.Map;

public class EventsManager {

	
	private static EventsManager eventsManager = null;
	private static EventBus eventBus = null;
	
	/**
	 * Only the first call uses its arguments: it builds the instance and starts the checker from
	 * EventsManagerCheckerFactory every REFRESH_INTERVAL (1500 ms). Later calls return that same
	 * instance.
	 */
	public static EventsManager getEventsManager(String tapContext, EventBus eventBus){
		if(eventsManager==null){
			eventsManager = new EventsManager(tapContext,eventBus);
			//Initialize a default handler for events timer management 
			// Create a timer to look for new events every 1.5s
			EventsManagerCheckerFactory.getHandler().start(EventsManagerChecker.REFRESH_INTERVAL,eventsManager);
		}
		return eventsManager;
	}
	
	/**
	 * Set while a request is in flight so that ticks arriving before the reply are skipped; every
	 * exit path of the request clears it, otherwise polling would stop for good.
	 */
	private boolean checkingEvents = false;
	/**
	 * Per handler, the last accepted EventItem for each event type, used to skip repeats.
	 */
	private Map<EventHandler,Map<Integer,EventItem>> handlers;
	
	private String tapContext;
	
	private EventsManager(String tapContext, EventBus eventBus){
		this.tapContext = tapContext;
		handlers = new HashMap<EventHandler,Map<Integer,EventItem>>();
		EventsManager.eventBus = eventBus;
	}
	
	/**
	 * Forgets what every handler has accepted, so the next poll offers all reported events again.
	 */
	public void resetTimes(){
		for(Map<Integer,EventItem> processedEvents: handlers.values()){
			processedEvents.clear();
		}
	}
	
	public void registerHandler(EventHandler handler){
		// A handler registered twice keeps its existing history; HashMap equality decides what
		// counts as the same handler.
		if(handlers.containsKey(handler))
			return;
		handlers.put(handler, new HashMap<Integer,EventItem>());
	}
	
	public void unregisterHandler(EventHandler handler){
		handlers.remove(handler);
	}

	public void checkEvents(){
		if(checkingEvents)
			return;
		checkingEvents = true;
		String url = UwsURLBuilder.buildEventsStatusRequest(tapContext);
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
		try {
			builder.sendRequest(null, new RequestCallback() {
				
				@Override
				public void onResponseReceived(Request request, Response response) {
					// Only a 200 reply is parsed; any other status is logged and nothing is
					// delivered until the next tick.
					if (200 == response.getStatusCode()) {
						doRefreshEvents(response.getText());
					}else {
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error fetching events information from server");
					}
					checkingEvents = false;
				}
				
				@Override
				public void onError(Request request, Throwable exception) {
					Log.error(exception.getMessage());
					Log.error("Error fetching all events information from server");
					checkingEvents = false;
				}
			});
		} catch (RequestException e) {
			Log.error(e.getMessage());
			Log.error("Error fetching all events information from server");
			checkingEvents = false;
		}
	}

	private void doRefreshEvents(String response) {
		// Each line is "type=time" or "type=time:message". The colon is searched for after the
		// '=', so "3=120:done" gives type 3, time "120" and message "done".
		String[] events = response.split("\n");
		if(events==null) {
			Log.error("No events found.");
			return;
		}
		
		// Keyed by type, so if one reply lists the same type twice the later line wins.
		Map<Integer,EventItem> eventItems = new HashMap<Integer, EventItem>();
		for(String event:events) {
			if("".equals(event)) {
				continue;
			}
			int pos = event.indexOf('=');
			if(pos<0) {
				Log.error("Wrong event format (1). Expected event_type=time. Found: '"+event+"'");
				continue;
			}
			String[] parts = new String[3];
			parts[0] = event.substring(0,pos);
			int posMsg = event.indexOf(':', pos);
			if(posMsg<=0) {
				parts[1] = event.substring(pos+1);
			}else {
				parts[1] = event.substring(pos+1,posMsg);
				parts[2] = event.substring(posMsg+1);
			}
			// Rejects lines with nothing after '=', such as "3=" or "3=:x".
			if(parts[1]==null || parts[1].length()<1) {
				Log.error("Wrong event format (2). Expected event_type=time. Found: '"+event+"'");
				continue;
			}
			int eventType;
			try {
				eventType = Integer.parseInt(parts[0]);
			}catch(NumberFormatException nfe) {
				Log.error("Wrong event format (3). Invalid event type: '"+parts[0]+"' (event: '"+event+"').");
				continue;
			}
			// If the event is a "user changed" event. The event should not be 
			// processed and it must be updated the current user in the session object.
			if(eventType < 0){
				String userId = parseUserId(parts[1]);
				String currentId = UserStatus.getUserId();
				// Check if the userid is not the same that the userid in the session.
				if(UwsUtils.isAnonymous(userId) != UwsUtils.isAnonymous(currentId) ||
				   ( !UwsUtils.isAnonymous(userId) && !userId.equals(currentId))     ){
					// Reached when the anonymous status differs, or when both are named users with
					// different ids; the session then stores null for anonymous and the new id
					// otherwise.
					UserStatus.setUserId(UwsUtils.isAnonymous(userId) ? null : userId);
					// Fire a login event 
					eventBus.fireEvent(new LoginEvent(LoginEvent.ACTION_USER_CHANGED, userId));
				}
			}
			else{
				long time;
				try {
					time = Long.parseLong(parts[1]);
				}catch(NumberFormatException nfe) {
					Log.error("Wrong event format (4). Invalid time value: '"+parts[1]+"' (event: '"+event+"').");
					continue;
				}
				
				eventItems.put(eventType, new EventItem(eventType,time, parts[2]));
			}
		}
		processEvents(eventItems);
	}

	/**
	 * Returns the trimmed text before the first '#', or null when that
	 * character is absent.
	 */
	private String parseUserId(String s) {
		if(s.indexOf('#') < 0)
			return null;
		return s.substring(0, s.indexOf('#')).trim();
	}

	/**
	 * An item is recorded only when handleEvent returns true. If it returns false, the same item
	 * is offered again on the next poll, as long as the server still reports it.
	 */
	private void processEvents(Map<Integer,EventItem> eventItems) {
		if(handlers.size()<1){
			return;
		}
		if(eventItems.size()<1){
			return;
		}
		for(Map.Entry<EventHandler,Map<Integer,EventItem>> h:this.handlers.entrySet()) {
			Map<Integer,EventItem> processedEvents = h.getValue();
			EventHandler handler = h.getKey();
			int[] handledEventTypes = handler.getHandledEventTypes();
			for(Map.Entry<Integer, EventItem> e:eventItems.entrySet()) {
				Integer eventTypeId = e.getKey();
				EventItem eventItem = e.getValue();
				if(requireProcessing(handledEventTypes,processedEvents,eventTypeId,eventItem)) {
					// Successfully handled. 
					if(handler.handleEvent(eventItem)){
						processedEvents.put(eventTypeId, eventItem);
					}
				}
			}
		}
	}

	/**
	 * Gives false for null types or for types the handler does not list. An event with no recorded
	 * item is new. Otherwise it is delivered only when strictly newer, so a recorded time of 100
	 * skips a reported 100 and allows 120.
	 */
	private boolean requireProcessing(int[] handledEventTypes,Map<Integer,EventItem> processedEvents, Integer eventType, EventItem eventItem) {
		if(handledEventTypes==null) {
			return false;
		}
		long eventTime = eventItem.getTime();
		for(int i=0; i<handledEventTypes.length;i++) {
			if(handledEventTypes[i]==eventType){
				EventItem processedEventItem = processedEvents.get(eventType);
				if(processedEventItem!=null){
					long processedEventTime = processedEventItem.getTime();
					return processedEventTime < eventTime;	
				}
				return true;
			}
		}
		return false;
	}

	
}
