package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

public class DataColumnUtils {
	/**
	 * Datatype names match case-insensitively; a null or unknown datatype gives STRING. Example:
	 * datatype "CHAR" with arraysize "1" gives CHAR, but with "10", "*" or null gives STRING. Both
	 * "int" and "integer" give INTEGER. A null column throws NullPointerException.
	 */
	public static LiteralType getLiteralTypeFromDataType(
			final DataColumn dataColumn) {
		String dataType = dataColumn.getDataType();
		String arraySize = dataColumn.getArraySize();

		// -- CHAR
		if ("char".equalsIgnoreCase(dataType) && "1".equals(arraySize)) {
			return LiteralType.CHAR;

		}
		if ("char".equalsIgnoreCase(dataType)) {
			return LiteralType.STRING;

		}
		// -- Number
		if ("long".equalsIgnoreCase(dataType)) {
			return LiteralType.LONG;

		}
		if ("integer".equalsIgnoreCase(dataType)) {
			return LiteralType.INTEGER;

		}
		if ("int".equalsIgnoreCase(dataType)) {
			return LiteralType.INTEGER;
		}
		if ("short".equalsIgnoreCase(dataType)) {
			return LiteralType.SHORT;

		}
		if ("byte".equalsIgnoreCase(dataType)) {
			return LiteralType.BYTE;

		}
		if ("date".equalsIgnoreCase(dataType)) {
			return LiteralType.DATE;

		}
		if ("double".equalsIgnoreCase(dataType)) {
			return LiteralType.DOUBLE;

		}
		if ("float".equalsIgnoreCase(dataType)) {
			return LiteralType.FLOAT;

		}
		if ("boolean".equalsIgnoreCase(dataType)) {
			return LiteralType.BOOLEAN;

		}

		// -- Default
		return LiteralType.STRING;
	}

}
