package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;

/**
 * A reply of the server to a form request of the presenters: onEnd hears every reply and failure
 * first, then the text of a 200 reply goes to onSuccess and anything else shows the error.
 */
abstract class Reply implements RequestCallback {

	/**
	 * Sends a form request (the data url-encoded, or null).
	 */
	static void send(RequestBuilder.Method method, String url, String data, Reply reply) {
		HttpHandler request = HttpHandlerFactory.getHandler(method, url);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		try {
			request.sendRequest(data, reply);
		} catch (RequestException e) {
			reply.onError(null, e);
		}
	}

	@Override
	public void onResponseReceived(Request request, Response response) {
		onEnd();
		if (200 == response.getStatusCode()) {
			onSuccess(response.getText());
		} else {
			UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(UwsErrorMessageParser.parseTapErrorMessage(response.getText()));
		}
	}

	@Override
	public void onError(Request request, Throwable exception) {
		onEnd();
		MessageDialogHandlerFactory.getErrorHandler().showMessage(exception.getMessage());
	}

	void onEnd() {
	}

	void onSuccess(String text) {
	}
}
