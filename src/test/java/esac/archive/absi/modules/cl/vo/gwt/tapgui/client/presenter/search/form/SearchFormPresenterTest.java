/*
 * Checks SearchFormPresenter.buildAdqlQuery, which builds a TOP-limited ADQL search from these
 * inputs: a table and its position columns; the fields to return, with all fields when the list is
 * empty; circles as ra, dec, radius triples; an optional box as ra min, ra max, dec min, dec max;
 * and free conditions joined by the given operator.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.AttributeLite;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SearchFormPresenterTest {

	/** Runs of spaces made one: only the words and their order are checked. */
	private static String words(String text) {
		return text.replaceAll("\\s+", " ").trim();
	}

	@Test
	void oneCircleAndConditionsThatMustAllHold() {
		// A single circle goes in without brackets, with =1 after CONTAINS, and the conditions are
		// bracketed and joined by AND; a null box adds nothing.
		assertEquals("SELECT TOP 500 * FROM cat.sources WHERE CONTAINS(POINT('ICRS',ra,dec),CIRCLE('ICRS',10.5,41.25,0.5))=1"
				+ " AND (mag_g>=15 AND source_id BETWEEN 1 AND 9)",
				words(SearchFormPresenter.buildAdqlQuery("cat.sources", "ra", "dec", Arrays.<AttributeLite>asList(), 500,
						Arrays.asList(new double[] {10.5, 41.25, 0.5}), null, Arrays.asList("mag_g>=15", "source_id BETWEEN 1 AND 9"), "AND")));
	}

	@Test
	void anyOfSeveralCirclesInABoxWithAnyCondition() {
		List<AttributeLite> fields = Arrays.asList(new AttributeLite("name", "name"), new AttributeLite("ra_deg", "ra_deg"));
		// Two circles are ORed inside parentheses, and the box {75, 105, -20, 0} becomes four
		// bounds on the ra and dec columns, written as doubles.
		assertEquals("SELECT TOP 100 name,ra_deg FROM t WHERE (CONTAINS(POINT('ICRS',ra_deg,de),CIRCLE('ICRS',1.5,2.5,0.1))=1"
				+ " OR CONTAINS(POINT('ICRS',ra_deg,de),CIRCLE('ICRS',3.5,-4.5,0.1))=1)"
				+ " AND ra_deg>=75.0 AND ra_deg<=105.0 AND de>=-20.0 AND de<=0.0 AND (a=1 OR b='x')",
				words(SearchFormPresenter.buildAdqlQuery("t", "ra_deg", "de", fields, 100,
						Arrays.asList(new double[] {1.5, 2.5, 0.1}, new double[] {3.5, -4.5, 0.1}), new double[] {75, 105, -20, 0},
						Arrays.asList("a=1", "b='x'"), "OR")));
	}
}
