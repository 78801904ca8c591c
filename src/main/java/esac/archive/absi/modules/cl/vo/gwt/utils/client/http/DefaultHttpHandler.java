/*
 * Wraps one GWT RequestBuilder and passes every getter, setter and send call straight to it.
 * initialize must run first: until then the builder field is null, so any other method throws
 * NullPointerException. Calling initialize again builds a fresh builder, so headers, credentials,
 * timeout and callback set earlier are lost.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.http;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;

public class DefaultHttpHandler implements HttpHandler {

	/**
	 * Set only by initialize and shared by every delegating method.
	 */
	private RequestBuilder requestBuilder;
	
	@Override
	public void initialize(final RequestBuilder.Method method, final String url) {
		requestBuilder = new RequestBuilder(method, url);
	}

	@Override
	public RequestCallback getCallback() {
		return requestBuilder.getCallback();
	}

	@Override
	public String getHeader(final String header) {
		return requestBuilder.getHeader(header);
	}

	@Override
	public String getHTTPMethod() {
		return requestBuilder.getHTTPMethod();
	}

	@Override
	public String getPassword() {
		return requestBuilder.getPassword();
	}

	@Override
	public String getRequestData() {
		return requestBuilder.getRequestData();
	}

	@Override
	public int getTimeoutMillis() {
		return requestBuilder.getTimeoutMillis();
	}

	@Override
	public String getUrl() {
		return requestBuilder.getUrl();
	}

	@Override
	public String getUser() {
		return requestBuilder.getUser();
	}

	@Override
	public Request send() throws RequestException {
		return requestBuilder.send();
	}

	@Override
	public Request sendRequest(final String data, final RequestCallback callback) throws RequestException {
		return requestBuilder.sendRequest(data, callback);
	}

	@Override
	public void setCallback(final RequestCallback callback) {
		requestBuilder.setCallback(callback);	
	}

	@Override
	public void setHeader(final String header, final String value) {
		requestBuilder.setHeader(header, value);
	}

	@Override
	public void setPassword(final String password) {
		requestBuilder.setPassword(password);
	}

	@Override
	public void setRequestData(final String data) {
		requestBuilder.setRequestData(data);
	}

	@Override
	public void setTimeoutMillis(final int timeoutMillis) {
		requestBuilder.setTimeoutMillis(timeoutMillis);
	}

	@Override
	public void setUser(final String user) {
		requestBuilder.setUser(user);
	}

	@Override
	public void setIncludeCredentials(boolean isIncluded) {
		requestBuilder.setIncludeCredentials(isIncluded);
	}
}
