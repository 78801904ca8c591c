package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;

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
		try {
			new UncachedRequestBuilder(RequestBuilder.GET, UwsURLBuilder.buildAdminStatsRequest(tapContext)).sendRequest(null, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					if (200 == response.getStatusCode()) {
						view.appendToOutput(response.getText().trim());
					} else {
						UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(UwsErrorMessageParser.parseTapErrorMessage(response.getText()));
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					showError(exception.getMessage());
				}
			});
		} catch (RequestException e) {
			showError(e.getMessage());
		}
	}

	private void showError(String message) {
		Log.error("Error fetching the statistics: " + message);
		UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(new UwsErrorMsgItem(UwsErrorMessageParser.TITLE, message));
	}
}
