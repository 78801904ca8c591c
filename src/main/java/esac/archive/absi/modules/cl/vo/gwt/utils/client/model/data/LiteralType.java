package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

/**
 * The literal type of a column's values, from its VO data type (see DataColumnUtils).
 */
public enum LiteralType {
	CHAR,
	STRING,
	LONG,
	INTEGER,
	SHORT,
	BYTE,
	DATE,
	DOUBLE,
	FLOAT,
	BOOLEAN
}
