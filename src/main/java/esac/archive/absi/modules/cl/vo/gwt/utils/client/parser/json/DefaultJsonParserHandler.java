package esac.archive.absi.modules.cl.vo.gwt.utils.client.parser.json;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataColumnUtils;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataColumns;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataTable;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.JavaDataColumn;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.JavaDataRow;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user.UserDetails;

/**
 * Provides the framework capability for parsing JSON objects
 */
public class DefaultJsonParserHandler implements JsonParserHandler {

	@Override
	public void initialize() {
	}

	/**
	 * Expects a top-level object with a "metadata" array and a "data" array of row arrays. Columns
	 * are read before rows because each row looks up cells through the table's columns. Malformed
	 * text makes parseStrict throw.
	 */
	@Override
	public DataTable parseVoResults(final String json) {

		// -- Data Table
		DataTable dataTable = new DataTable();

		// -- JSon Tree
		JSONObject jsonObject = parseJson(json);

		// -- MetaData
		parseVoMetadata(jsonObject, dataTable);

		// -- Data
		parseVoData(jsonObject, dataTable);

		return dataTable;
	}

	/**
	 * Parse and fill the VOTable MetaData (column descriptions)
	 */
	private void parseVoMetadata(final JSONObject jsonObject,
			final DataTable dataTable) {

		// A missing "metadata" key, or one that is not an array, fails here with a
		// NullPointerException.
		JSONArray metaDataArray = jsonObject.get("metadata").isArray();
		int size = metaDataArray.size();

		for (int i = 0; i < size; i++) {
			JSONValue jsonValue = metaDataArray.get(i);
			JavaDataColumn column = createVoDataColumn(jsonValue);
			dataTable.addColumn(column);
		}
	}

	/**
	 * Given a column description (JSON format), creates a Java object.
	 * 
	 * @param jsonValue
	 *            the column JSON value
	 * @return the equivalent Java object
	 */
	private JavaDataColumn createVoDataColumn(final JSONValue jsonValue) {

		JavaDataColumn column = new JavaDataColumn();
		// A non-object entry gives null, so every attribute is null and the literal type falls
		// back to STRING.
		JSONObject jsonObject = jsonValue.isObject();

		column.setId(getAttributeIgnoreCase(jsonObject, "id"));
		column.setName(getAttributeIgnoreCase(jsonObject, "name"));
		column.setUcd(getAttributeIgnoreCase(jsonObject, "ucd"));
		column.setUtype(getAttributeIgnoreCase(jsonObject, "utype"));
		column.setDataType(getAttributeIgnoreCase(jsonObject, "datatype"));
		column.setArraySize(getAttributeIgnoreCase(jsonObject, "arraysize"));
		// Must follow the data type and array size setters, since both feed the result.
		column.setLiteralType(DataColumnUtils.getLiteralTypeFromDataType(column));

		return column;
	}

	private void parseVoData(final JSONObject jsonObject,
			final DataTable dataTable) {

		JSONArray dataArray = jsonObject.get("data").isArray();
		int size = dataArray.size();

		// Every row shares this column set, so lookups by id see the metadata parsed above.
		DataColumns dataColumns = dataTable.getDataColumns();

		for (int i = 0; i < size; i++) {
			JSONValue jsonValue = dataArray.get(i);
			JavaDataRow dataRow = createVoDataRow(jsonValue, dataColumns, i);
			dataTable.addRow(dataRow);
		}

	}

	/**
	 * Given a data row (JSON format), creates a Java object.
	 * 
	 * @param jsonValue
	 *            the row content (as a JSON value)
	 * @param dataColumns
	 *            the set of columns which describe this table
	 * @param rowIndex
	 *            the row index
	 * @return the equivalent Java object
	 */
	private JavaDataRow createVoDataRow(final JSONValue jsonValue,
			final DataColumns dataColumns, final int rowIndex) {

		JavaDataRow dataRow = new JavaDataRow(dataColumns, rowIndex);
		JSONArray rowArray = jsonValue.isArray();
		int size = rowArray.size();

		// Cells are appended in JSON order; their count is not checked against the number of
		// columns.
		for (int i = 0; i < size; i++) {
			JSONValue cellValue = rowArray.get(i);
			// Only JSON strings keep a value; numbers, booleans and JSON null all become null.
			String value = getValue(cellValue);
			dataRow.add(value);
		}
		return dataRow;
	}

	/**
	 * Returns the value of the attribute matching an identifier, converted to
	 * a Java string.
	 * 
	 * @param jsonObject
	 *            the JSonObject which contains the attributes
	 * @param id
	 *            the attribute id
	 * @return the value for id, or null if absent
	 */
	private String getAttributeIgnoreCase(final JSONObject jsonObject,
			final String id) {
		if (jsonObject == null) {
			return null;
		}
		// Keys match with their exact case, else in upper case; an absent key, or a null object,
		// gives null.
		if (jsonObject.containsKey(id) == false && jsonObject.containsKey(id.toUpperCase()) == false) {
			return null;
		}
		if (jsonObject.containsKey(id)) {
			return getValue(jsonObject.get(id));
		} else {
			return getValue(jsonObject.get(id.toUpperCase()));
		}
	}

	/**
	 * Given a JSon value, returns its Java string representation.
	 * 
	 * @param jsonValue
	 * @return the JSon string as a Java string, or null if it is not a string
	 */
	private String getValue(final JSONValue jsonValue) {

		// -- convert as String, for the moment

		// -- Default
		String value = null;

		// The text "null" in any case also becomes null, so it cannot be told apart from a missing
		// value.
		JSONString jsonString = jsonValue.isString();
		if (jsonString != null) {
			// -- might be in a "null" string
			value = ("null".equalsIgnoreCase(jsonString.stringValue())) ? null
					: jsonString.stringValue();
		}

		return value;
	}

	/**
	 * Returns a JSONObject out of a JSON string.
	 * 
	 * @param json
	 *            the JSON string
	 * @return the JSONObject
	 */
	private JSONObject parseJson(final String json) {
		JSONValue jsonValue = JSONParser.parseStrict(json);

		// A non-object top level gives null, which fails later when the metadata is read.
		return jsonValue.isObject();
	}

	@Override
	public UserDetails getUserDetails(final String response) {
		return null;
	}
}
