package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;

/**
 * A request of the administration page: the text of a 200 reply goes to onSuccess; any other
 * reply, or a failure, goes to the error dialog.
 */
public abstract class AdminRequest implements RequestCallback {

	private String description;

	/**
	 * The description names the request in the log, e.g. "fetching the statistics".
	 */
	public AdminRequest(String description) {
		this.description = description;
	}

	public void send(RequestBuilder.Method method, String url) {
		try {
			new UncachedRequestBuilder(method, url).sendRequest(null, this);
		} catch (RequestException e) {
			onError(null, e);
		}
	}

	protected abstract void onSuccess(String text);

	@Override
	public void onResponseReceived(Request request, Response response) {
		if (200 == response.getStatusCode()) {
			onSuccess(response.getText());
		} else {
			UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(UwsErrorMessageParser.parseTapErrorMessage(response.getText()));
		}
	}

	@Override
	public void onError(Request request, Throwable exception) {
		Log.error("Error " + description + ": " + exception.getMessage());
		UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(new UwsErrorMsgItem(UwsErrorMessageParser.TITLE, exception.getMessage()));
	}
}
