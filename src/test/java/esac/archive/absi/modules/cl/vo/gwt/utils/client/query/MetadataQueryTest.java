/*
 * Checks MetadataQuery.generateAdqlQuery, which writes the setters' state as a parameter string.
 * RESOURCE_CLASS comes first when set, then QUERY with the ADQL, then PAGE, PAGE_SIZE and
 * RETURN_TYPE when set. Ids such as cat__mag are written with a dot, as cat.mag. Conditions keep
 * the order in which they were first added, and an empty list adds nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.Operator;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.OrderCriteria;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.ReturnType;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MetadataQueryTest {

	/** Runs of spaces made one: only the words and their order are checked. */
	private static String words(String text) {
		return text.replaceAll("\\s+", " ").trim();
	}

	@Test
	void columnsConditionsInTheirOrderAndParameters() {
		MetadataQuery query = new MetadataQuery("cat.sources");
		query.setResourceClass("r");
		query.setTopLimit(5);
		query.setUseDistinct(true);
		query.setSelectAttributes(Arrays.asList(new AttributeLite("cat__ra", "ra"), new AttributeLite("cat__dec", "dec")));
		query.addWhereCondition(new AttributeLite("cat__mag", "mag"), Operator.GREATER_THAN, "10");
		// BETWEEN takes its range as 'low<>high' and is written as two bounds: cat.dec>=-5 AND
		// cat.dec<=5.
		query.addBetweenWhereCondition(new AttributeLite("cat__dec", "dec"), Operator.BETWEEN, "-5<>5");
		// The same column and operator again replaces the value, in the first place.
		query.addWhereCondition(new AttributeLite("cat__mag", "mag"), Operator.GREATER_THAN, "12");
		// The block is added as given, after the column conditions.
		query.setWhereConditionBlock("(a=1 OR b=2)");
		query.setOrderBy("cat.ra");
		query.setSortCriteria(OrderCriteria.DESC);
		query.setPage(0);
		query.setPageSize(50);
		query.setReturnType(ReturnType.JSON);

		assertEquals("RESOURCE_CLASS=r&QUERY=SELECT DISTINCT TOP 5 cat.ra,cat.dec FROM cat.sources"
				+ " WHERE cat.mag>12 AND cat.dec>=-5 AND cat.dec<=5 AND (a=1 OR b=2) ORDER BY cat.ra DESC"
				+ "&PAGE=0&PAGE_SIZE=50&RETURN_TYPE=JSON", words(query.generateAdqlQuery()));
	}

	@Test
	void allColumnsAndConditionBlocks() {
		MetadataQuery query = new MetadataQuery("t");
		// Each value becomes one EQUALS test on t.x, ORed inside parentheses.
		query.addOrWhereConditionFromList(new AttributeLite("t__x", "x"), Operator.EQUALS, Arrays.asList("1", "2"));
		query.addAndBlockWhereConditionFromList(Arrays.asList("y<3"));
		// An empty list adds no AND block.
		query.addAndBlockWhereConditionFromList(Arrays.<String>asList());
		// Each geometric term gets =1, and the terms are ORed inside parentheses.
		query.addGeometricalWhereConditions(Arrays.asList("CONTAINS(p,c1)", "CONTAINS(p,c2)"));

		assertEquals("QUERY=SELECT * FROM t WHERE (t.x=1 OR t.x=2) AND y<3"
				+ " AND (CONTAINS(p,c1)=1 OR CONTAINS(p,c2)=1)", words(query.generateAdqlQuery()));
	}

	@Test
	void andWithOrBlockLeavesOutAnEmptyOrBlock() {
		AttributeLite a = new AttributeLite("t__a", "a");
		AttributeLite b = new AttributeLite("t__b", "b");
		assertEquals("(t.a=1 AND (t.b>2 OR t.b>3))", words(MetadataQuery.buildAndWithOrBlockConditionString(a,
				Operator.EQUALS, "1", b, Operator.GREATER_THAN, Arrays.asList("2", "3"))));
		// With no OR values the inner block is left out, leaving only the AND term in parentheses.
		assertEquals("(t.a=1)", MetadataQuery.buildAndWithOrBlockConditionString(a, Operator.EQUALS, "1", b,
				Operator.GREATER_THAN, Arrays.<String>asList()));
	}
}
