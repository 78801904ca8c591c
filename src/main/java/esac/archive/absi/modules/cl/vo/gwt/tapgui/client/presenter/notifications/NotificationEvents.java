package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.notifications;

/**
 * Receives the notification lines that NotificationsManager fetches from the server.
 */
public class NotificationEvents {

	public void notifyNewEvents(String[] lines) {
	}

	public void clearEvents() {
	}
}
