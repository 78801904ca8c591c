// Part of the stand-in for the archive's TAP/UWS service (not the real one): a table of the user's
// own schema made from the results of a job, on /tap/jobtable.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

/** POST JOBID: the rows of a finished job become the table user_&lt;id&gt;.job_&lt;jobId&gt;, which TAP_SCHEMA lists. */
final class JobTable {

	/** SQL types of the VOTable datatypes of a result. */
	private static final Map<String, String> TYPES = Map.of("long", "BIGINT", "int", "INTEGER", "short", "SMALLINT",
			"float", "REAL", "double", "DOUBLE PRECISION", "boolean", "BOOLEAN", "char", "VARCHAR");

	private JobTable() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		String id = StubServer.params(exchange).get("JOBID");
		Uws.Job job = id == null ? null : Uws.find(id);
		if (StubServer.getUser() == null) {
			StubServer.error(exchange, 403, "Only a signed-in user has tables");
		} else if (job == null || job.result == null) {
			StubServer.error(exchange, 404, "Job " + id + " has no results");
		} else {
			StubServer.send(exchange, 200, "text/plain", create("job_" + job.id, job.result, "Results of job " + job.id));
		}
	}

	/**
	 * Makes a table of the current user's schema (and the schema when it is missing) holding a
	 * result, and describes it in TAP_SCHEMA with the result's column metadata; columns with the
	 * UCDs pos.eq.ra and pos.eq.dec make it positional. Returns "schema.table".
	 */
	static synchronized String create(String table, Result result, String description) throws SQLException {
		String schema = "user_" + StubServer.getUser();
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (Result.Column column : result.columns) {
			columns.append(columns.length() > 0 ? ", " : "").append(quote(column.name)).append(' ').append(TYPES.get(column.datatype));
			values.append(values.length() > 0 ? ", ?" : "?");
		}
		try (Connection c = Database.connect(); Statement s = c.createStatement();
				PreparedStatement known = c.prepareStatement("SELECT 1 FROM stub.schemas WHERE schema_name = ?")) {
			known.setString(1, schema);
			try (ResultSet r = known.executeQuery()) {
				if (!r.next()) {
					s.execute("CREATE SCHEMA " + quote(schema));
					s.execute("GRANT SELECT ON SCHEMA " + quote(schema) + " TO reader");
					Database.schema(schema, "Tables of " + StubServer.getUser());
				}
			}
			s.execute("CREATE TABLE " + quote(schema) + "." + quote(table) + "(" + columns + ")");
			try (PreparedStatement insert = c.prepareStatement("INSERT INTO " + quote(schema) + "." + quote(table) + " VALUES (" + values + ")")) {
				for (Object[] row : result.rows) {
					for (int i = 0; i < row.length; i++) insert.setObject(i + 1, row[i]);
					insert.executeUpdate();
				}
			}
		}
		int flags = 0;
		for (Result.Column column : result.columns) flags |= flag(column);
		Database.describe(schema, table, description, flags == 3 ? 1 : 0);
		try (Connection c = Database.connect(); PreparedStatement p = c.prepareStatement("UPDATE stub.columns SET ucd = ?, "
				+ "utype = ?, unit = ?, description = ?, flags = ? WHERE table_name = ? AND column_name = ?")) {
			for (Result.Column column : result.columns) {
				p.setString(1, column.ucd);
				p.setString(2, column.utype);
				p.setString(3, column.unit);
				p.setString(4, column.description);
				p.setInt(5, flag(column));
				p.setString(6, schema + "." + table);
				p.setString(7, column.name);
				p.executeUpdate();
			}
		}
		return schema + "." + table;
	}

	/** The column flag of TAP_SCHEMA: 1 for the right ascension, 2 for the declination, else 0. */
	private static int flag(Result.Column column) {
		String ucd = column.ucd == null ? "" : column.ucd;
		return ucd.startsWith("pos.eq.ra") ? 1 : ucd.startsWith("pos.eq.dec") ? 2 : 0;
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
