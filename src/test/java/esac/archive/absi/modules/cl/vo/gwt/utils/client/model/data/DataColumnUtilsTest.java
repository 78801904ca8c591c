/*
 * Checks how DataColumnUtils.getLiteralTypeFromDataType maps a column's datatype and arraysize to
 * a LiteralType.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DataColumnUtilsTest {

	private static LiteralType type(String dataType, String arraySize) {
		DataColumn column = new JavaDataColumn();
		column.setDataType(dataType);
		column.setArraySize(arraySize);
		return DataColumnUtils.getLiteralTypeFromDataType(column);
	}

	@Test
	void literalTypeFromDataTypeAndArraySize() {
		// char is CHAR only with arraysize 1; with '*' or none it is STRING, and datatype case
		// does not matter.
		assertEquals(LiteralType.CHAR, type("char", "1"));
		assertEquals(LiteralType.STRING, type("char", "*"));
		assertEquals(LiteralType.STRING, type("CHAR", null));
		assertEquals(LiteralType.INTEGER, type("int", null));
		assertEquals(LiteralType.INTEGER, type("Integer", null));
		assertEquals(LiteralType.DOUBLE, type("DOUBLE", null));
		assertEquals(LiteralType.BOOLEAN, type("boolean", null));
		// An unknown or null datatype falls back to STRING.
		assertEquals(LiteralType.STRING, type("unknown", null));
		assertEquals(LiteralType.STRING, type(null, null));
	}
}
