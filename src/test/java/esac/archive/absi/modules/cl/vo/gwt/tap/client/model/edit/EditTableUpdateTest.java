/*
 * Checks how a table update turns its columns into text: one tab-separated line per column,
 * holding the name, UCD, utype, flag bits and indexed state.
 */
package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EditTableUpdateTest {

	private static TableUpdateColumn column(String name, String ucd, String utype, String flag, boolean indexed) {
		TableUpdateColumn column = new TableUpdateColumn();
		column.setName(name);
		column.setUcd(ucd);
		column.setUtype(utype);
		column.setFlags(flag);
		column.setIndexed(indexed);
		return column;
	}

	@Test
	void columnsAreTabSeparatedLinesWithFlagBitsAndEmptyMissingTexts() {
		EditTableUpdate update = new EditTableUpdate("user_x.t");
		update.addColumn(column("ra", "pos.eq.ra", null, "Ra", true));
		update.addColumn(column("id", "", "a:b", "PK", false));
		update.addColumn(column("mag", null, null, "", false));
		// Null and empty texts both give empty fields. The flag "Ra" becomes 1, "PK" becomes 16
		// and an empty flag becomes 0, and the lines are joined with no final newline.
		assertEquals("ra\tpos.eq.ra\t\t1\ttrue\nid\t\ta:b\t16\tfalse\nmag\t\t\t0\tfalse", update.getColumnsText());
	}
}
