/*
 * GWT event that pairs an action string with a set of Notification objects; handlers registered
 * under TYPE receive it through onEvent when it is fired.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.NotificationEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;

import java.util.Set;

/**
 * Carries an action and a set of notifications (e.g. the system warnings to show).
 */
public class NotificationEvent extends GwtEvent<NotificationEventHandler> {

	/**
	 * One shared type key for every NotificationEvent; getAssociatedType returns it, so the event
	 * bus routes these events to the NotificationEventHandler instances registered with it.
	 */
	public static Type<NotificationEventHandler> TYPE = new Type<NotificationEventHandler>();

	public static final String ACTION_ADD_SYSTEM_WARNINGS = "ADD_SYSTEM_WARNINGS";

	private String action;
	private Set<Notification> notifications;

	public NotificationEvent(String action, Set<Notification> notifications) {
		this.action = action;
		this.notifications = notifications;
	}

	public String getAction() {
		return action;
	}

	public Set<Notification> getNotifications() {
		return notifications;
	}

	@Override
	public Type<NotificationEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * Called by the event bus for each handler; it only forwards the event.
	 */
	protected void dispatch(NotificationEventHandler handler) {
		handler.onEvent(this);
	}
}
