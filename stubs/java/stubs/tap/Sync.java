// Part of the stand-in for the archive's TAP/UWS service (not the real one): synchronous ADQL queries
// on /tap/sync.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** /tap/sync: REQUEST=doQuery, LANG=ADQL, QUERY, FORMAT (votable when absent) and MAXREC. */
final class Sync {

	private Sync() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		String format = Result.format(params.get("FORMAT"));
		Result result = run(query(params), maxrec(params));
		StubServer.send(exchange, 200, Result.mime(format), result.write(format));
	}

	/** The ADQL of a doQuery request; a wrong REQUEST or LANG, or no QUERY, is refused. */
	static String query(StubServer.Params params) {
		String request = params.get("REQUEST");
		if (request != null && !request.equalsIgnoreCase("doQuery")) {
			throw new IllegalArgumentException("Unsupported REQUEST: " + request);
		}
		String lang = params.get("LANG");
		if (lang != null && !lang.toUpperCase().startsWith("ADQL")) {
			throw new IllegalArgumentException("Unsupported LANG: " + lang);
		}
		String query = params.get("QUERY");
		if (query == null || query.isBlank()) throw new IllegalArgumentException("QUERY is missing");
		return query;
	}

	/** MAXREC, or -1 (no limit) when absent. */
	static int maxrec(StubServer.Params params) {
		String maxrec = params.get("MAXREC");
		return maxrec == null ? -1 : Integer.parseInt(maxrec.trim());
	}

	/** Runs an ADQL query with the rights of a reader: only queries of the granted schemas pass. */
	static Result run(String adql, int maxrec) throws SQLException {
		try (Connection c = Database.reader(); Statement s = c.createStatement()) {
			if (maxrec >= 0) s.setMaxRows(maxrec + 1);
			try (ResultSet rs = s.executeQuery(Adql.translate(adql))) {
				return Result.read(rs, maxrec);
			}
		}
	}
}
