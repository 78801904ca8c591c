/*
 * Holds a table as one DataColumns list and one list of DataRow objects. Both are filled by
 * appending, and the getters return the live lists rather than copies.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: its columns and its rows.
 */
public class DataTable {

	private DataColumns dataColumns = new DataColumns();

	private List<DataRow> rows = new ArrayList<DataRow>();

	public void addColumn(final DataColumn column) {
		dataColumns.add(column);
	}

	public DataColumns getDataColumns() {
		return dataColumns;
	}

	public void addRow(final DataRow row) {
		rows.add(row);
	}

	public List<DataRow> getRows() {
		return rows;
	}

	public int getNumRows() {
		return rows.size();
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to getNumRows()-1.
	 */
	public DataRow getRow(final int rowIndex) {
		return rows.get(rowIndex);
	}
}
