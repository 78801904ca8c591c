package esac.archive.absi.modules.cl.vo.gwt.utils.client.pager;

import java.util.List;

/**
 * Shows one page of results.
 */
public interface PageView<T> {

	/**
	 * @param start index of the first row of data among all results
	 * @param data the rows of the page
	 * @param numTotalResults the number of all results
	 */
	void setData(int start, List<T> data, int numTotalResults);

	void redrawTable();

}
