package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema;

/**
 * A column of a TAP table. The data type is the bare ADQL type (DOUBLE, VARCHAR, ...); the flags
 * are the bits of Utils.
 */
public class DbColumn {

	private String name;
	private String desc;
	private String unit;
	private String ucd;
	private String utype;
	private String dataType;
	private boolean principal;
	private boolean indexed;
	private int flags;

	public DbColumn(String name, String desc, String unit, String ucd, String utype, String dataType,
			boolean principal, boolean indexed, int flags) {
		this.name = name;
		this.desc = desc;
		this.unit = unit;
		this.ucd = ucd;
		this.utype = utype;
		this.dataType = dataType;
		this.principal = principal;
		this.indexed = indexed;
		this.flags = flags;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getUnit() {
		return unit;
	}

	public String getUcd() {
		return ucd;
	}

	public String getUtype() {
		return utype;
	}

	public String getDataType() {
		return dataType;
	}

	public boolean isPrincipal() {
		return principal;
	}

	public boolean isIndexed() {
		return indexed;
	}

	public int getFlags() {
		return flags;
	}
}
