/*
 * Describes the metadata of one table column: identifiers, datatype and array size, ucd, utype,
 * description, a derived literal type and a marker string for null cells, with isNullValue to test
 * a cell value against that column.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

/**
 * VO specific services.
 * 
 * Implementation independent of specific VO details
 */
public interface DataColumn
{

	String getId();

	void setId(String id);

	public String getName();

	public void setName(String name);

	public String getDataType();

	public void setDataType(String dataType);

	public String getArraySize();

	public void setArraySize(String arraySize);

	public String getUcd();

	public void setUcd(String ucd);

	public String getUtype();

	public void setUtype(String utype);

	public String getDescription();

	public void setDescription(String description);

	public LiteralType getLiteralType();

	public void setLiteralType(LiteralType literalType);

	public String getNullValue();

	public void setNullValue(String nullValue);

	public boolean isNullValue(String value);

}
