/*
 * Keeps the view's list of system warnings in step with the server. Refresh sends a GET, Add sends
 * a POST with the typed text, and Remove sends a POST with the ids of the selected warnings. All
 * three go through send. Each reply is taken as the whole current list, which showWarnings parses
 * line by line to rebuild the view.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.AdminRequest;

import java.util.ArrayList;
import java.util.List;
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

	private String tapContext;
	private View view;

	public AdminSysWarnPresenter(String tapContext, View view) {
		this.tapContext = tapContext;
		this.view = view;
		bind();
	}

	private void bind() {
		view.getRefreshButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				send(RequestBuilder.GET, UwsURLBuilder.buildAdminSysWarningsRequest(tapContext));
			}
		});
		view.getAddNotificationButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Trimming first means text of only spaces counts as empty, so it is refused with
				// a message and no request is sent.
				String text = view.getNewNotificationText().trim();
				if (text.isEmpty()) {
					MessageDialogHandlerFactory.getErrorHandler().showMessage("SYSTEM WARNING", "Type the text of the warning first.");
					return;
				}
				send(RequestBuilder.POST, UwsURLBuilder.buildAdminAddSysWarningRequest(tapContext, text));
				// The box is emptied as soon as the request goes out, before any reply arrives.
				view.clearNewNotificationText();
			}
		});
		view.getRemoveNotificationsButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// With nothing selected the id list is empty, and the request is still sent.
				List<String> ids = new ArrayList<String>();
				for (Notification n : view.getSelectedNotifications()) {
					ids.add(n.getId());
				}
				send(RequestBuilder.POST, UwsURLBuilder.buildAdminRemoveSysWarningsRequest(tapContext, ids));
			}
		});
	}

	/**
	 * Sends a request whose reply is the list of the system warnings, and shows that list; an error
	 * goes to the error dialog.
	 */
	private void send(RequestBuilder.Method method, String url) {
		new AdminRequest("sending the system warnings request") {
			@Override
			protected void onSuccess(String text) {
				showWarnings(text);
			}
		}.send(method, url);
	}

	/**
	 * Shows the lines "id|message" of the reply.
	 */
	private void showWarnings(String text) {
		// The old entries are removed first because the reply replaces the list rather than adding
		// to it.
		view.clearOutput();
		for (String line : text.split("\n")) {
			String message = UwsUtils.createTextForNotifications(line);
			// A line is kept only if the helper gives it a message and it has a '|' after at least
			// one character. The id is the text before the first '|', so the line "12|Down at
			// noon" gets the id "12". Lines with no '|' or with '|' at the start are skipped.
			if (message != null && line.indexOf('|') > 0) {
				view.appendNotification(new Notification(line.substring(0, line.indexOf('|')), message));
			}
		}
	}
}
