// Part of the stand-in for the archive's TAP/UWS service (not the real one): the administration of
// the TAP_SCHEMA entries on /tap/admin/tapschema.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * /tap/admin/tapschema, for a signed-in user: ACTION (create, public, private, status or remove) on
 * the TAP_SCHEMA entries of the tables "schema.table" in TABLES (separated by spaces, commas or new
 * lines); the reply is a line a table. A public table is in every user's TAP_SCHEMA, a private one
 * only in its owner's (the user of its schema "user_&lt;id&gt;"); tables start public, except the
 * users' own.
 */
final class AdminTapSchema {

	/** Whether a table is public, where an action set it. */
	private static final Map<String, Boolean> PUBLIC = new ConcurrentHashMap<>();

	private AdminTapSchema() {
	}

	/** Whether a table is public, or a schema is public or holds a public table. */
	static boolean isPublic(String name) {
		if (name.contains(".")) return PUBLIC.getOrDefault(name, !name.startsWith("user_"));
		return !name.startsWith("user_") || PUBLIC.entrySet().stream().anyMatch(e -> e.getValue() && e.getKey().startsWith(name + "."));
	}

	static void handle(HttpExchange exchange) throws Exception {
		if (StubServer.getUser() == null) {
			StubServer.error(exchange, 401, "Sign in to use the administration");
			return;
		}
		StubServer.Params params = StubServer.params(exchange);
		String action = String.valueOf(params.get("ACTION")).toLowerCase();
		StringBuilder text = new StringBuilder();
		try (Connection c = Database.connect()) {
			for (String table : String.valueOf(params.get("TABLES")).trim().toLowerCase().split("[\\s,;]+")) {
				if (!table.isEmpty()) text.append(table).append(": ").append(act(c, action, table)).append('\n');
			}
		}
		if (text.length() == 0) throw new IllegalArgumentException("No tables given");
		StubServer.send(exchange, 200, "text/plain; charset=UTF-8", text.toString());
	}

	private static String act(Connection c, String action, String table) throws SQLException {
		int dot = table.indexOf('.');
		String schema = dot < 0 ? "" : table.substring(0, dot);
		String name = table.substring(dot + 1);
		boolean inTap = count(c, "SELECT COUNT(*) FROM stub.tables WHERE table_name = ?", table) > 0;
		switch (action) {
		case "create":
			if (inTap) return "already in TAP_SCHEMA";
			if (count(c, "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = ? AND table_name = ?", schema, name) == 0) {
				return "no such table";
			}
			if (count(c, "SELECT COUNT(*) FROM stub.schemas WHERE schema_name = ?", schema) == 0) Database.schema(schema, null);
			int positions = count(c, "SELECT COUNT(*) FROM information_schema.columns WHERE table_schema = ? AND table_name = ? "
					+ "AND column_name IN ('ra', 'dec')", schema, name);
			Database.describe(schema, name, null, positions == 2 ? 1 : 0);
			return "TAP entry created";
		case "public":
		case "private":
			if (!inTap) return "not in TAP_SCHEMA";
			PUBLIC.put(table, action.equals("public"));
			return action;
		case "status":
			return inTap ? "in TAP_SCHEMA, " + (isPublic(table) ? "public" : "private") : "not in TAP_SCHEMA";
		case "remove":
			if (!inTap) return "not in TAP_SCHEMA";
			for (String sql : new String[] { "DELETE FROM stub.columns WHERE table_name = ?", "DELETE FROM stub.tables WHERE table_name = ?" }) {
				try (PreparedStatement p = c.prepareStatement(sql)) {
					p.setString(1, table);
					p.executeUpdate();
				}
			}
			PUBLIC.remove(table);
			return "removed from TAP_SCHEMA";
		default:
			throw new IllegalArgumentException("Unsupported ACTION: " + action);
		}
	}

	/** The count that a SELECT COUNT(*) with the given parameters gives. */
	private static int count(Connection c, String sql, String... values) throws SQLException {
		try (PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) p.setString(i + 1, values[i]);
			try (ResultSet r = p.executeQuery()) {
				r.next();
				return r.getInt(1);
			}
		}
	}
}
