// Part of the stand-in for the archive's TAP/UWS service (not the real one): the VOSpace folders that
// job results are copied to, kept in memory, on /tap/vospace.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/** POST JOBID, FOLDER: the results of a finished job, in its format, become the node &lt;jobId&gt;.&lt;format&gt; of the folder. */
final class VOSpace {

	/** The nodes of each folder: name to content. */
	private static final Map<String, Map<String, byte[]>> FOLDERS = new ConcurrentHashMap<>();

	private VOSpace() {
	}

	/** Replies the names of the folder's nodes, one a line. */
	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		String id = params.get("JOBID");
		String folder = params.get("FOLDER");
		Uws.Job job = id == null ? null : Uws.find(id);
		if (folder == null || folder.isBlank()) {
			StubServer.error(exchange, 400, "FOLDER is missing");
		} else if (job == null || job.result == null) {
			StubServer.error(exchange, 404, "Job " + id + " has no results");
		} else {
			Map<String, byte[]> nodes = FOLDERS.computeIfAbsent(folder, f -> new TreeMap<>());
			synchronized (nodes) {
				nodes.put(job.id + "." + job.format(), job.result.write(job.format()));
				StubServer.send(exchange, 200, "text/plain", String.join("\n", nodes.keySet()) + "\n");
			}
		}
	}
}
