/*
 * Tests table metadata built from query results. loaded() supplies two schemas, three tables and
 * the columns of one table. The tests check keyword completion, table and column lookup, and the
 * listing of a user schema's tables against that data.
 */
package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataTable;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.JavaDataColumn;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.JavaDataRow;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

class TableDataTest {

	/** A query result as the JSON parser gives it: named columns, string cells. */
	private static DataTable rows(String[] names, String[]... values) {
		DataTable table = new DataTable();
		for (String name : names) {
			JavaDataColumn column = new JavaDataColumn();
			column.setName(name);
			table.addColumn(column);
		}
		for (int i = 0; i < values.length; i++) {
			// Each row gets its index and the table's columns, and its cells are added in the same
			// order as the names.
			JavaDataRow row = new JavaDataRow(table.getDataColumns(), i);
			for (String v : values[i]) {
				row.add(v);
			}
			table.addRow(row);
		}
		return table;
	}

	private static TableData loaded() {
		TableData data = new TableData("/tap");
		// Only public.sources gets columns, so public.stars stands for a table whose columns are
		// not loaded yet.
		data.setTables(
				rows(new String[] {"schema_name", "description"},
						new String[] {"public", "Public data"}, new String[] {"user_jdoe", null}),
				rows(new String[] {"schema_name", "table_name", "description", "flags"},
						new String[] {"public", "public.sources", "Sources", "1"},
						new String[] {"public", "public.stars", null, null},
						new String[] {"user_jdoe", "user_jdoe.xm", null, "6"}));
		data.setColumns("public.sources", rows(
				new String[] {"column_name", "description", "unit", "ucd", "utype", "datatype", "principal", "indexed", "flags"},
				new String[] {"ra", "Right ascension", "deg", "pos.eq.ra", null, "DOUBLE", "1", "1", "1"},
				new String[] {"name", null, null, null, null, "VARCHAR", "0", "0", null}));
		return data;
	}

	@Test
	void keywordsCompleteSchemasTablesAndLoadedColumns() {
		TableData data = loaded();
		// One part completes schema names only, ignoring case, so "PU" gives the schema and none
		// of its tables.
		assertEquals(Arrays.asList("public"), data.getKeyword("PU"));
		assertEquals(Arrays.asList("public.sources", "public.stars"), data.getKeyword("public.s"));
		assertEquals(Arrays.asList("public.stars"), data.getKeyword("Public.ST"));
		// Three parts complete the columns of a loaded table in the order of its rows. A table
		// with no loaded columns gives nothing, and so do four parts.
		assertEquals(Arrays.asList("public.sources.ra"), data.getKeyword("public.sources.r"));
		assertEquals(Arrays.asList("public.sources.ra", "public.sources.name"), data.getKeyword("public.sources."));
		assertTrue(data.getKeyword("public.stars.").isEmpty());
		assertTrue(data.getKeyword("a.b.c.d").isEmpty());
		assertTrue(new TableData("/tap").getKeyword("p").isEmpty());
	}

	@Test
	void tablesAndColumnsAreReadFromTheirRows() {
		TableData data = loaded();
		// Table lookup ignores case. Flags "1" mark RA and Dec, a null flag marks neither, and "6"
		// marks a shared cross-match table.
		assertTrue(data.getTable("PUBLIC.SOURCES").isRaDecAvailable());
		assertFalse(data.getTable("public.stars").isRaDecAvailable());
		assertTrue(data.getTable("user_jdoe.xm").isXmatch() && data.getTable("user_jdoe.xm").isShared());
		assertNull(data.getTable("public.none"));
		assertEquals(2, data.getSchemas().get(0).getTables().size());

		assertTrue(data.areTableColumnsLoaded("Public.Sources"));
		assertFalse(data.areTableColumnsLoaded("public.stars"));
		assertTrue(data.getColumnsForTable("public.stars").isEmpty());
		List<DbColumn> columns = data.getColumnsForTable("public.sources");
		DbColumn ra = columns.get(0);
		assertTrue(ra.isPrincipal() && ra.isIndexed());
		// Cell values "1" read as true, and a null flags cell reads as 0.
		assertEquals(1, ra.getFlags());
		assertFalse(columns.get(1).isIndexed());
		assertEquals(0, columns.get(1).getFlags());
	}

	@Test
	void userTablesAreThoseOfTheUserSchema() {
		TableData data = loaded();
		assertEquals(Arrays.asList("user_jdoe.xm"), Arrays.asList(data.getUserQualifiedTableNames("user_jdoe").toArray()));
		// The schema's tables are listed as qualified names; a null user gives an empty list.
		assertTrue(data.getUserQualifiedTableNames(null).isEmpty());
	}
}
