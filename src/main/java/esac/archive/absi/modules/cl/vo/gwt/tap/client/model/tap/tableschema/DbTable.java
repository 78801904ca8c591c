package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema;

/**
 * A table of the TAP service. Its flags (TAP_SCHEMA.tables.flags) hold three bits: 1 = it has
 * RA/Dec columns, 2 = it is a cross-match result, 4 = it is shared with the user.
 */
public class DbTable {

	private static final int FLAG_RA_DEC = 1;
	private static final int FLAG_XMATCH = 2;
	private static final int FLAG_SHARED = 4;

	private String name;
	private String schemaName;
	private String description;
	private int flags;

	/**
	 * @param name The qualified name, "schema.table".
	 */
	public DbTable(String name, String schemaName, String description, int flags) {
		this.name = name;
		this.schemaName = schemaName;
		this.description = description;
		this.flags = flags;
	}

	public String getName() {
		return name;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getDescription() {
		return description;
	}

	public boolean isRaDecAvailable() {
		return (flags & FLAG_RA_DEC) != 0;
	}

	public boolean isXmatch() {
		return (flags & FLAG_XMATCH) != 0;
	}

	public boolean isShared() {
		return (flags & FLAG_SHARED) != 0;
	}
}
