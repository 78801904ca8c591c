/*
 * Splits each batch of notification lines from the server into the user's messages and the system
 * warnings. Messages fill the bell popup and start its pulsing, and warnings go on the event bus
 * as one NotificationEvent. Handlers bound in the constructor show the popup on a bell click. On
 * Accept they post the ids of the viewed messages as read, hide the popup and stop the pulsing.
 * The ids are cut from the lines themselves, so messages are kept as whole "id|message" lines
 * until then.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.notifications;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.NotificationEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade.NotificationPulsatingActions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Receives the notification lines ("id|message") that NotificationsManager fetches from the server.
 * The user's new notifications make the bell pulse and fill its popup, whose Accept button marks
 * them read on the server. The system warnings, whose ids start with SYSTEM_WARNING_ID, go to the
 * event bus for the "Important notice" popup.
 */
public class NotificationEvents {

	/**
	 * Matched as a prefix of the whole line, so any line whose id starts with these letters is a
	 * system warning.
	 */
	private static final String SYSTEM_WARNING_ID = "sys";

	private String tapContext;
	private EventBus eventBus;
	private NotificationPulsatingActions view;

	public NotificationEvents(String tapContext, EventBus eventBus, NotificationPulsatingActions view) {
		this.tapContext = tapContext;
		this.eventBus = eventBus;
		this.view = view;
		bind();
	}

	private void bind() {
		view.getImageHandler().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.showPopupMessagesPanel();
			}
		});
		view.getCloseButtonHandler().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The viewed lines are read before the popup is hidden. markAsRead only starts an
				// asynchronous request, so hiding does not wait for the server.
				markAsRead(view.getPopupMessagesPanelViewedMessages());
				view.hidePopupMessagesPanel();
				view.cancelTimer();
			}
		});
	}

	public void notifyNewEvents(String[] lines) {
		List<String> messages = new ArrayList<String>();
		Set<Notification> warnings = new TreeSet<Notification>();
		for (String line : lines) {
			String text = UwsUtils.createTextForNotifications(line);
			// Lines for which no display text can be made are dropped from both groups.
			if (text == null) {
				continue;
			}
			if (line.startsWith(SYSTEM_WARNING_ID)) {
				warnings.add(new Notification(getId(line), text));
			} else {
				// The whole line is kept, not the text, so markAsRead can later cut the id out of
				// it.
				messages.add(line);
			}
		}
		// The second argument holds the same lines with duplicates removed, in first-seen order.
		view.updatePopupMessagesPanelContent(messages, new LinkedHashSet<String>(messages));
		// Called on every batch, also with a count of zero.
		view.startProcess(messages.size());
		if (!warnings.isEmpty()) {
			eventBus.fireEvent(new NotificationEvent(NotificationEvent.ACTION_ADD_SYSTEM_WARNINGS, warnings));
		}
	}

	public void clearEvents() {
		view.updatePopupMessagesPanelContent(null, null);
		view.cancelTimer();
	}

	/**
	 * The id of a notification line: the text before its "|".
	 */
	private static String getId(String line) {
		// With no "|" indexOf gives -1, which Math.max turns into 0, so the id is empty: "42|Job
		// done" gives "42", and "hello" gives "".
		return line.substring(0, Math.max(0, line.indexOf('|')));
	}

	private void markAsRead(List<String> lines) {
		// No lines means no request is sent.
		if (lines == null || lines.isEmpty()) {
			return;
		}
		List<String> ids = new ArrayList<String>();
		for (String line : lines) {
			ids.add(getId(line));
		}
		try {
			HttpHandlerFactory.getHandler(RequestBuilder.POST, UwsURLBuilder.buildNotificationsReadRequest(tapContext, ids))
					.sendRequest(null, new RequestCallback() {
						@Override
						public void onResponseReceived(Request request, Response response) {
							// A failure is only logged; the popup is already hidden and the lines
							// are not shown again here.
							if (200 != response.getStatusCode()) {
								Log.error("Error marking notifications read: HTTP " + response.getStatusCode());
							}
						}

						@Override
						public void onError(Request request, Throwable exception) {
							Log.error("Error marking notifications read: " + exception.getMessage());
						}
					});
		} catch (RequestException e) {
			Log.error("Error marking notifications read: " + e.getMessage());
		}
	}
}
