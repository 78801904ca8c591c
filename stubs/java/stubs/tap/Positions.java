// Part of the stand-in for the archive's TAP/UWS service (not the real one): files of positions for the
// basic form's multi-position search, on /tap/positions.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.fileupload.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * POST /tap/positions?TYPE=targets|coordinates, a multipart form whose field "file" holds one target
 * name, or one "ra dec" pair in degrees, a line: a task of that type reads it (target names through
 * the resolver's list) and the reply is {"id":..,"error":..} as text/html, for the page's form.
 * GET /tap/positions?TYPE=..&TASKID=id: the positions of a finished task, in the JSON of /tap/sync
 * with the columns ra and dec.
 */
final class Positions {

	private Positions() {
	}

	@SuppressWarnings("unchecked")
	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		String type = params.get("TYPE");
		if (!"targets".equals(type) && !"coordinates".equals(type)) throw new IllegalArgumentException("TYPE must be targets or coordinates");
		if ("GET".equals(exchange.getRequestMethod())) {
			Tasks.Task task = Tasks.find(params.get("TASKID"), type);
			if (task == null || task.value < 100 || task.error != null) throw new IllegalArgumentException("No positions for task " + params.get("TASKID"));
			Result result = new Result();
			for (String name : new String[] { "ra", "dec" }) {
				Result.Column column = new Result.Column();
				column.name = name;
				column.datatype = "double";
				column.unit = "deg";
				result.columns.add(column);
			}
			result.rows.addAll((List<Object[]>) task.result);
			StubServer.send(exchange, 200, Result.mime("json"), result.write("json"));
			return;
		}
		Tasks.Task task = Tasks.create(type);
		List<String> lines = new ArrayList<>();
		for (String line : file(exchange).split("\r?\n")) {
			if (!line.isBlank()) lines.add(line.trim());
		}
		List<Object[]> positions = new ArrayList<>();
		for (String line : lines) {
			double[] position;
			if (type.equals("targets")) {
				position = Resolver.find(line);
			} else {
				String[] parts = line.split("[\\s,;]+");
				position = parts.length == 2 ? new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) } : null;
			}
			if (position == null) {
				task.error = (type.equals("targets") ? "Target not found: " : "Not a pair of coordinates: ") + line;
				break;
			}
			positions.add(new Object[] { position[0], position[1] });
			task.value = 100 * positions.size() / lines.size();
		}
		if (lines.isEmpty()) task.error = "The file holds no positions";
		task.result = positions;
		StubServer.send(exchange, 200, "text/html", "{\"id\":\"" + task.id + "\",\"error\":" + Result.json(task.error) + "}");
	}

	/** The content of the form field "file" of a multipart request. */
	private static String file(HttpExchange exchange) throws Exception {
		FileItem file = Tables.form(exchange).get("file");
		if (file == null) throw new IllegalArgumentException("The form has no field \"file\"");
		return file.getString("UTF-8");
	}
}
