package esac.archive.absi.modules.cl.vo.gwt.utils.client.results;

import java.util.List;

/**
 * One page of results: its rows, where it starts, the size asked for, and the number of all
 * results.
 */
public class ResultData<T> {

	private int numTotalResults;
	private List<T> data;
	private int start;
	private int size;

	public int getNumTotalResults() {
		return numTotalResults;
	}

	public void setNumTotalResults(int numTotalResults) {
		this.numTotalResults = numTotalResults;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
