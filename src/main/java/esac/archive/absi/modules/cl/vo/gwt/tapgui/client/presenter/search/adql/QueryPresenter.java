/*
 * Wires the ADQL form's controls to actions. The examples link opens the examples dialog, reset
 * clears the query and the job name, and submit posts the form to the UWS async-job endpoint of
 * the TAP context as a job that runs at once. The constructor creates a QueryExamplesPresenter
 * over the view's examples dialog with this view as its editor, so choosing an example writes into
 * this same form. A 200 reply asks the job list to refresh through the event bus. Any other
 * status, a transport error or a send failure goes to showError.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list.ListFunctions;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.JobListEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;

/**
 * The ADQL query form: the editor, the job name and the output format of the async job.
 */
public class QueryPresenter {

	/**
	 * Title of the error item built locally, for a transport error or a RequestException, where
	 * there is no server reply text to parse.
	 */
	private static final String ERROR_TITLE = "QUERY SUBMISSION ERROR";

	public static interface View {
		public String getJobName();
		public void setJobName(String jobName);
		public String getAdqlQuery();
		public void setAdqlQuery(String query);
		public ListFunctions getOutputFormatList();
		public HasClickHandlers getShowExamplesAnchor();
		public void showQueryExamples();
		public QueryExamplesPresenter.View getQueryExamplesDialog();
		public void setTableData(TableData tableData);
		public HasClickHandlers getSubmitButton();
		public HasClickHandlers getResetButton();
		public void refreshEditor();
	}

	private String tapContext;
	private EventBus eventBus;
	private View view;

	public QueryPresenter(String tapContext, EventBus eventBus, View view) {
		this.tapContext = tapContext;
		this.eventBus = eventBus;
		this.view = view;
		// The examples presenter is not stored: the handlers it registers on the dialog keep it
		// alive. Its request for the examples starts during this construction, before bind runs.
		new QueryExamplesPresenter(tapContext, view.getQueryExamplesDialog(), view);
		bind();
	}

	private void bind() {
		view.getShowExamplesAnchor().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.showQueryExamples();
			}
		});
		view.getSubmitButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				submitJob();
			}
		});
		view.getResetButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Reset passes null, not an empty string, for both the editor and the job name.
				view.setAdqlQuery(null);
				view.setJobName(null);
			}
		});
	}

	/**
	 * Creates and runs an async job with the editor's query; the job list then shows it.
	 */
	private void submitJob() {
		HttpHandler builder = HttpHandlerFactory.getHandler(RequestBuilder.POST, UwsURLBuilder.buildCreateAsyncJobURL(tapContext));
		// The body below is a form-encoded string, so each free-text value goes through
		// encodeQueryString while the fixed parameters are written as they are.
		builder.setHeader("Content-Type", "application/x-www-form-urlencoded");
		// A TAP async job that starts at once; an empty job name is left out.
		String data = "REQUEST=doQuery&LANG=ADQL&PHASE=RUN&FORMAT=" + view.getOutputFormatList().getSelectedValue()
				+ "&QUERY=" + URL.encodeQueryString(view.getAdqlQuery());
		// A name of only spaces counts as empty and is left out. Otherwise the trimmed name is
		// sent: "  my job " becomes JOBNAME=my+job.
		if (!view.getJobName().trim().isEmpty()) {
			data += "&JOBNAME=" + URL.encodeQueryString(view.getJobName().trim());
		}
		try {
			builder.sendRequest(data, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					// The server answers the creation with a redirection to the job, which the
					// browser follows.
					if (200 == response.getStatusCode()) {
						// Only the job list is refreshed; the form keeps its query and job name,
						// so the same query can be submitted again.
						eventBus.fireEvent(new JobListEvent(JobListEvent.ACTION_REFRESH));
					} else {
						// A non-200 body is read as a TAP error document, which gives the title
						// and message of the dialog.
						showError(UwsErrorMessageParser.parseTapErrorMessage(response.getText()));
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					showError(new UwsErrorMsgItem(ERROR_TITLE, exception.getMessage()));
				}
			});
		} catch (RequestException e) {
			showError(new UwsErrorMsgItem(ERROR_TITLE, e.getMessage()));
		}
	}

	/**
	 * Every failure path of submitJob ends here, so the log line and the dialog always carry the
	 * same message.
	 */
	private void showError(UwsErrorMsgItem item) {
		Log.error("Couldn't submit the query: " + item.getMessage());
		UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(item);
	}
}
