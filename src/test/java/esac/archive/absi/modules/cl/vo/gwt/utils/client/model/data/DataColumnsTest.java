/*
 * Checks DataColumns' lookup of a column index by id or name. It also checks that DataTable rows
 * read and write cells by column name or index through the table's column list.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class DataColumnsTest {

	private static DataColumn column(String id, String name) {
		DataColumn column = new JavaDataColumn();
		column.setId(id);
		column.setName(name);
		return column;
	}

	@Test
	void columnIndexMatchesIdsBeforeNames() {
		DataColumns columns = new DataColumns();
		columns.add(column("c1", "ra"));
		columns.add(column(null, "dec"));
		columns.add(column("ra", "other"));

		// 'ra' is the name of column 0 but the id of column 2, and the id wins.
		assertEquals(2, columns.getColumnIndex("ra"));
		assertEquals(0, columns.getColumnIndex("c1"));
		assertEquals(1, columns.getColumnIndex("dec"));
		// No match by id or by name gives -1.
		assertEquals(-1, columns.getColumnIndex("mag"));
	}

	@Test
	void rowsReadAndWriteCellsThroughTheTableColumns() {
		DataTable table = new DataTable();
		JavaDataRow row = new JavaDataRow(table.getDataColumns(), 0);
		// Columns added to the table after the row was made are seen by the row.
		table.addColumn(column(null, "ra"));
		table.addColumn(column(null, "dec"));
		row.add("10.5");
		row.add(null);
		table.addRow(row);

		assertEquals("10.5", table.getRow(0).get("ra"));
		// A null cell and an unknown column both read as null.
		assertNull(row.get("dec"));
		assertNull(row.get("mag"));
		row.set("dec", "-3");
		// Setting an unknown column raises no error.
		row.set("mag", "1");
		assertEquals("-3", row.get(1));
		assertEquals(1, table.getNumRows());
	}
}
