package stubs.tap;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Test data: a table in a user's own schema, made from the sample sources.
 */
public final class UserTables {

	private UserTables() {
	}

	/** Makes the table user_&lt;user&gt;.&lt;table&gt; with the given TAP_SCHEMA table flags. */
	public static void create(String user, String table, int flags) throws Exception {
		String schema = "user_" + user;
		try (Connection c = Database.connect(); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA " + schema);
			s.execute("CREATE TABLE " + schema + "." + table + " AS SELECT source_id, ra, dec FROM cat.sources");
			s.execute("GRANT SELECT ON SCHEMA " + schema + " TO reader");
		}
		Database.schema(schema, "Tables of " + user);
		Database.describe(schema, table, "A table of " + user, flags);
	}
}
