package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;

import java.util.Set;

/**
 * Lists, creates and removes the system warnings.
 */
public class AdminSysWarnPresenter {

	public static interface View extends IsWidget {
		public HasClickHandlers getRefreshButton();
		public void clearOutput();
		public HasClickHandlers getAddNotificationButton();
		public HasClickHandlers getRemoveNotificationsButton();
		public void appendNotification(Notification notification);
		public Set<Notification> getSelectedNotifications();
		public String getNewNotificationText();
		public void clearNewNotificationText();
	}
}
