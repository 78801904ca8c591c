/*
 * Keeps the metadata of one result column in plain fields, each null until its setter runs.
 * isNullValue is the only method with logic: it compares a cell text with the declared null
 * marker.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

/**
 * VO modelisation.
 * 
 * Implementation independent of specific VO details
 */
public class JavaDataColumn implements DataColumn {

	/**
	 * May stay null, in which case DataColumns.getColumnIndex finds the column by its name.
	 */
	private String id;
	private String name;
	private String dataType;
	private String arraySize;
	private String ucd;
	private String utype;
	private String description;
	private LiteralType literalType;
	/**
	 * The cell text that marks a missing value, or null when the column declares none.
	 */
	private String nullValue;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public String getDataType() {
		return dataType;
	}

	@Override
	public void setDataType(final String dataType) {
		this.dataType = dataType;
	}

	@Override
	public String getArraySize() {
		return arraySize;
	}

	@Override
	public void setArraySize(final String arraySize) {
		this.arraySize = arraySize;
	}

	@Override
	public String getUcd() {
		return ucd;
	}

	@Override
	public void setUcd(final String ucd) {
		this.ucd = ucd;
	}

	@Override
	public String getUtype() {
		return utype;
	}

	@Override
	public void setUtype(final String utype) {
		this.utype = utype;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(final String description) {
		this.description = description;
	}

	@Override
	public LiteralType getLiteralType() {
		return literalType;
	}

	@Override
	public void setLiteralType(final LiteralType literalType) {
		this.literalType = literalType;
	}

	@Override
	public String getNullValue() {
		return nullValue;
	}

	@Override
	public void setNullValue(final String nullValue) {
		this.nullValue = nullValue;
	}

	/**
	 * True when the value is the column's declared null value; false when it declares none.
	 */
	@Override
	public boolean isNullValue(final String value) {
		// Uses an exact string match: with "-999" declared, "-999" gives true and "-999.0" gives
		// false. With no marker declared, even a null value gives false.
		return nullValue != null && nullValue.equals(value);
	}
}
