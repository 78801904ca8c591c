/*
 * Holds one table row as a list of cell strings, reached by position or by column id, which the
 * shared DataColumns resolves to a position. Cells must first be appended with add, since set only
 * replaces an existing position.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * VO modelisation.
 * 
 * Implementation independent of specific VO details
 */
public class JavaDataRow implements DataRow {

	/**
	 * Kept in column order; grows only through add.
	 */
	private List<String> data;

	private DataColumns dataColumns;

	private int rowIndex;

	public JavaDataRow(final DataColumns dataColumns, final int rowIndex) {
		this.dataColumns = dataColumns;
		this.rowIndex = rowIndex;
		this.data = new ArrayList<String>();
	}

	@Override
	public DataColumns getDataColumns() {
		return dataColumns;
	}

	@Override
	public void set(final int cellIndex, final String value) {
		// An index at or beyond the current cell count throws IndexOutOfBoundsException.
		data.set(cellIndex, value);
	}

	@Override
	public void set(final String columnId, final String value) {

		int cellIndex = dataColumns.getColumnIndex(columnId);
		// A negative index means the column id is unknown, so the value is silently dropped.
		if (cellIndex < 0) {
			return;
		}
		set(cellIndex, value);
	}

	@Override
	public String get(final int cellIndex) {
		return data.get(cellIndex);
	}

	@Override
	public String get(final String columnId) {

		int cellIndex = dataColumns.getColumnIndex(columnId);
		if (cellIndex < 0) {
			// Returns null for an unknown column id, the same result as a cell holding null.
			return null;
		}
		return get(cellIndex);
	}

	@Override
	public Object getCell(final int index) {
		return get(index);
	}

	@Override
	public void add(final String value) {
		data.add(value);
	}

	public void clear() {
		data.clear();
	}

	public Iterator<String> getData() {
		return data.iterator();
	}

	public int getRowIndex() {
		return rowIndex;
	}

	@Override
	  public String toString() {
	    return "Row index: " + rowIndex + " Num cols: " + data.size();
	  }
}
