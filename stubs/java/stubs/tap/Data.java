// Part of the stand-in for the archive's TAP/UWS service (not the real one): one page of the result of
// an ADQL query, sorted on a column, on /tap/data.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * /tap/data: QUERY (ADQL), PAGE (from 0), PAGE_SIZE, RETURN_TYPE=JSON and ORDER ("column ASC|DESC",
 * optional). The reply is the JSON of /tap/sync for the rows of the page, plus "total", the number of
 * rows of the whole result.
 */
final class Data {

	private Data() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		String query = params.get("QUERY");
		if (query == null || query.isBlank()) throw new IllegalArgumentException("QUERY is missing");
		if (!"JSON".equalsIgnoreCase(params.get("RETURN_TYPE"))) throw new IllegalArgumentException("RETURN_TYPE must be JSON");
		int page = Integer.parseInt(params.get("PAGE"));
		int size = Integer.parseInt(params.get("PAGE_SIZE"));
		Result result = Sync.run(query, -1);
		String order = params.get("ORDER");
		if (order != null && !order.isBlank()) {
			String[] parts = order.trim().split("\\s+");
			int column = -1;
			for (int i = 0; i < result.columns.size(); i++) {
				if (result.columns.get(i).name.equalsIgnoreCase(parts[0])) column = i;
			}
			if (column < 0) throw new IllegalArgumentException("No column " + parts[0] + " to sort on");
			final int c = column;
			Comparator<Object[]> comparator = Comparator.comparing(row -> (Comparable) row[c], Comparator.nullsFirst(Comparator.naturalOrder()));
			result.rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
		}
		int total = result.rows.size();
		List<Object[]> rows = new ArrayList<>(result.rows.subList(Math.min(page * size, total), Math.min((page + 1) * size, total)));
		result.rows.clear();
		result.rows.addAll(rows);
		String json = new String(result.write("json"), StandardCharsets.UTF_8);
		StubServer.send(exchange, 200, Result.mime("json"), json.substring(0, json.length() - 1) + ",\"total\":" + total + "}");
	}
}
