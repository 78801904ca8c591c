/*
 * Checks AdvancedCrossMatchPresenter.buildJoinQuery, which turns two tables, their column lists,
 * the columns chosen for display, a condition for each table and a radius text into one ADQL join.
 * The flags given to column decide which columns serve as the positions. The tests pass the shown
 * columns out of table order and expect them back in table order. They also pass bad radii, and a
 * table with no position flags, and expect both to be refused.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;

import java.util.List;

class AdvancedCrossMatchPresenterTest {

	private static DbColumn column(String name, int flags) {
		// Only the name and the flags vary, so each test column differs from the others just in
		// those two.
		return new DbColumn(name, null, null, null, null, "DOUBLE", false, false, flags);
	}

	private static final DbColumn ID = column("id", 16);
	private static final DbColumn MAG = column("mag", 4);
	private static final List<DbColumn> SOURCES = List.of(ID, column("ra", 1), column("dec", 2), MAG);
	/**
	 * RADIO lists its flag-2 column before its flag-1 column, yet the expected POINT has b.alpha
	 * before b.de, so the positions are found by flag and not by place in the list.
	 */
	private static final List<DbColumn> RADIO = List.of(column("flux", 8), column("de", 2), column("alpha", 1));

	@Test
	void joinsByTheFlaggedPositionsWithShownColumnsInTableOrderAndBothTablesConditions() {
		String distance = "DISTANCE(POINT('ICRS', a.ra, a.dec), POINT('ICRS', b.alpha, b.de))";
		// The shown list is MAG then ID, but the SELECT gives a.id before a.mag, the order of
		// SOURCES. The radius ' 2.5 ' is trimmed and divided by 3600.0, and each non-empty
		// condition is put in parentheses and joined with AND.
		assertEquals("SELECT a.id AS a_id, a.mag AS a_mag, b.flux AS b_flux, b.de AS b_de, b.alpha AS b_alpha, "
				+ distance + " AS separation FROM cat.sources AS a JOIN user_x.radio AS b ON " + distance
				+ " <= 2.5 / 3600.0 WHERE (a.mag>=15 OR a.mag<=12) AND (b.flux>=1)",
				AdvancedCrossMatchPresenter.buildJoinQuery("cat.sources", SOURCES, List.of(MAG, ID), "a.mag>=15 OR a.mag<=12",
						"user_x.radio", RADIO, List.of(), "b.flux>=1", " 2.5 "));
		// With both shown lists empty, every column of both tables appears, and a's empty
		// condition drops out of the WHERE, leaving only b's.
		assertEquals("SELECT a.id AS a_id, a.ra AS a_ra, a.dec AS a_dec, a.mag AS a_mag, b.flux AS b_flux, b.de AS b_de, "
				+ "b.alpha AS b_alpha, " + distance + " AS separation FROM cat.sources AS a JOIN user_x.radio AS b ON "
				+ distance + " <= 1 / 3600.0 WHERE (b.flux>=1)",
				AdvancedCrossMatchPresenter.buildJoinQuery("cat.sources", SOURCES, List.of(), "", "user_x.radio", RADIO,
						List.of(), "b.flux>=1", "1"));
	}

	@Test
	void refusesABadRadiusAndATableWithoutPositions() {
		// Empty, non-numeric, zero, negative and NaN radii are each refused.
		for (String radius : new String[] {"", "x", "0", "-1", "NaN"}) {
			assertThrows(IllegalArgumentException.class, () -> AdvancedCrossMatchPresenter.buildJoinQuery("cat.sources",
					SOURCES, List.of(), "", "user_x.radio", RADIO, List.of(), "", radius));
		}
		// The second table holds only ID and MAG, flagged 16 and 4, so it has no position columns
		// and the message names it.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> AdvancedCrossMatchPresenter
				.buildJoinQuery("cat.sources", SOURCES, List.of(), "", "cat.bands", List.of(ID, MAG), List.of(), "", "1"));
		assertEquals("The table cat.bands has no columns flagged Ra and Dec", e.getMessage());
	}
}
