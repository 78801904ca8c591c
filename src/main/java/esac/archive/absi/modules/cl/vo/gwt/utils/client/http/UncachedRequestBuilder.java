package esac.archive.absi.modules.cl.vo.gwt.utils.client.http;

import com.google.gwt.http.client.RequestBuilder;

/**
 * A RequestBuilder whose replies the browser must not take from its cache (polled URLs).
 */
public class UncachedRequestBuilder extends RequestBuilder {

	public UncachedRequestBuilder(final Method httpMethod, final String url) {
		super(httpMethod, url);
		setHeader("Cache-Control", "no-cache");
		setHeader("Pragma", "no-cache");
		setHeader("If-Modified-Since", "Thu, 01 Jan 1970 00:00:00 GMT");
	}
}
