/*
 * Wraps one HTTP request with members that mirror RequestBuilder's. initialize fixes the method
 * and URL, and the setters add headers, credentials, data, a timeout and a callback before send or
 * sendRequest is called.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.http;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;

/**
 * An HTTP request, as RequestBuilder offers it. initialize comes first.
 */
public interface HttpHandler {

	/**
	 * HttpHandlerFactory calls this right after creating each handler, so a handler from the
	 * factory already has its method and URL set.
	 */
	void initialize(RequestBuilder.Method method, String url);

	RequestCallback getCallback();

	String getHeader(String header);

	String getHTTPMethod();

	String getPassword();

	String getRequestData();

	int getTimeoutMillis();

	String getUrl();

	String getUser();

	Request send() throws RequestException;

	Request sendRequest(String data, RequestCallback callback) throws RequestException;

	void setCallback(RequestCallback callback);

	void setHeader(String header, String value);

	void setPassword(String password);

	void setRequestData(String data);

	void setTimeoutMillis(int timeoutMillis);

	void setUser(String user);

	void setIncludeCredentials(boolean isIncluded);

}
