/*
 * Shows the service's statistics to an administrator. The refresh button sends a GET to the admin
 * statistics URL built from the TAP context, and each reply is trimmed and appended to the view's
 * output, so repeated refreshes add up until the clear button empties it.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.AdminRequest;

/**
 * Shows the service's job and user statistics.
 */
public class AdminStatsPresenter {

	public static interface View extends IsWidget {
		public HasClickHandlers getClearOutputButton();
		public HasClickHandlers getRefreshButton();
		public void appendToOutput(String text);
		public void clearOutput();
	}

	private String tapContext;
	private View view;

	public AdminStatsPresenter(String tapContext, View view) {
		this.tapContext = tapContext;
		this.view = view;
		// Handlers are attached once per presenter; a second presenter built on the same view
		// would add a second handler to each button.
		bind();
	}

	private void bind() {
		view.getRefreshButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				loadStats();
			}
		});
		view.getClearOutputButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.clearOutput();
			}
		});
	}

	/**
	 * Appends the server's statistics to the output; an error goes to the error dialog.
	 */
	private void loadStats() {
		new AdminRequest("fetching the statistics") {
			@Override
			protected void onSuccess(String text) {
				// Trimming drops leading and trailing whitespace, such as a final newline, before
				// the reply is added.
				view.appendToOutput(text.trim());
			}
		}.send(RequestBuilder.GET, UwsURLBuilder.buildAdminStatsRequest(tapContext));
	}
}
