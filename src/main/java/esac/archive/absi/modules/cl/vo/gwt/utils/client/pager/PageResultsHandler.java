package esac.archive.absi.modules.cl.vo.gwt.utils.client.pager;

import com.google.gwt.http.client.RequestException;

/**
 * Fetches results from the server one page at a time.
 */
public interface PageResultsHandler {

	int getNumResults();

	boolean hasNumResults();

	int getCurrentResultsIndex();

	int getPageSize();

	void nextPage() throws RequestException;

	void prevPage() throws RequestException;

	/**
	 * @return false when nothing was requested
	 */
	boolean fetchData(int start, int size, String order, String filter, boolean filterBySession) throws RequestException;

}
