// Part of the stand-in for the archive's TAP/UWS service (not the real one): the administrator's
// statistics on /tap/admin/stats.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * /tap/admin/stats, for a signed-in user: the jobs of every user by phase, the users (owners of jobs
 * or of a schema of their own) and the tables in TAP_SCHEMA, as text.
 */
final class AdminStats {

	private AdminStats() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		if (StubServer.getUser() == null) {
			StubServer.error(exchange, 401, "Sign in to use the administration");
			return;
		}
		Collection<Uws.Job> jobs = Uws.JOBS.values();
		StringBuilder text = new StringBuilder("Jobs: ").append(jobs.size()).append('\n');
		for (Uws.Phase phase : Uws.Phase.values()) {
			text.append("  ").append(phase).append(": ").append(jobs.stream().filter(j -> j.phase == phase).count()).append('\n');
		}
		Set<String> users = new TreeSet<>();
		jobs.stream().filter(j -> j.owner != null).forEach(j -> users.add(j.owner));
		int tables = 0;
		int userTables = 0;
		try (Connection c = Database.connect(); Statement s = c.createStatement();
				ResultSet r = s.executeQuery("SELECT schema_name FROM stub.tables")) {
			while (r.next()) {
				tables++;
				if (r.getString(1).startsWith("user_")) {
					userTables++;
					users.add(r.getString(1).substring("user_".length()));
				}
			}
		}
		text.append("Users: ").append(users.size()).append(' ').append(users).append('\n');
		text.append("Tables in TAP_SCHEMA: ").append(tables).append(" (of users: ").append(userTables).append(")\n");
		StubServer.send(exchange, 200, "text/plain; charset=UTF-8", text.toString());
	}
}
