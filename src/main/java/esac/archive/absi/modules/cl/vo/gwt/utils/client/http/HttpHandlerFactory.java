package esac.archive.absi.modules.cl.vo.gwt.utils.client.http;

import com.google.gwt.http.client.RequestBuilder;

public class HttpHandlerFactory {

	/**
	 * A handler holds one request, so every call gives a new one, already initialized.
	 */
	public static HttpHandler getHandler(final RequestBuilder.Method method, final String url) {
		HttpHandler handler = new DefaultHttpHandler();
		handler.initialize(method, url);
		return handler;
	}
}
