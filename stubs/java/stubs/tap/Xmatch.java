// Part of the stand-in for the archive's TAP/UWS service (not the real one): the cross-match jobs on
// /tap/xmatch.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST QUERY (the join query, in ADQL) and TABLE_NAME: a UWS job of request "xmatch" that runs the
 * query and keeps its rows as a table of the current user, flagged 2 (cross-match). The reply is
 * the id of a task of TYPE xmatch that follows the job, {"id","error"}.
 */
final class Xmatch {

	private Xmatch() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		String query = Sync.query(params);
		String table = String.valueOf(params.get("TABLE_NAME"));
		Map<String, String> parameters = new LinkedHashMap<>();
		parameters.put("request", "xmatch");
		parameters.put("lang", "ADQL");
		parameters.put("query", query);
		parameters.put("format", "votable");
		Uws.Job job = Uws.create(exchange, table, parameters, j -> {
			Result result = Sync.run(query, -1);
			Tables.create(table, result, "Cross-match: " + query, 2);
			return result;
		});
		Tasks.Task task = Tasks.create("xmatch");
		task.result = job;
		Uws.run(job);
		StubServer.send(exchange, 200, "application/json", "{\"id\":" + Result.json(task.id) + ",\"error\":null}");
	}
}
