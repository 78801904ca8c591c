// Part of the stand-in for the archive's TAP/UWS service (not the real one): the progress of the
// server's tasks on /tap/task.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * /tap/task?TASKID=id&amp;TYPE=type: {"id","value","error"}, the value being the percentage done. A
 * task of TYPE xmatch is a cross-match job of the current user: its phase gives the value, its
 * error the error.
 */
final class Tasks {

	private static final Set<String> DONE = ConcurrentHashMap.newKeySet();
	private static final AtomicLong NEXT_ID = new AtomicLong();

	private Tasks() {
	}

	/** A new task, done already; its id. */
	static String done() {
		String id = "task" + NEXT_ID.incrementAndGet();
		DONE.add(id);
		return id;
	}

	static void handle(HttpExchange exchange) throws IOException {
		StubServer.Params params = StubServer.params(exchange);
		String id = String.valueOf(params.get("TASKID"));
		String value = DONE.contains(id) ? "100" : null;
		String error = value == null ? "No such task: " + id : null;
		if ("xmatch".equalsIgnoreCase(params.get("TYPE"))) {
			Uws.Job job = Uws.find(id);
			Uws.Phase phase = job == null ? null : job.phase;
			value = phase == Uws.Phase.COMPLETED ? "100" : phase == Uws.Phase.EXECUTING ? "50" : "0";
			error = job == null ? "No such job: " + id : phase == Uws.Phase.ERROR ? job.error
					: phase == Uws.Phase.ABORTED ? "The job was aborted" : null;
		}
		StubServer.send(exchange, 200, "application/json", "{\"id\":" + Result.json(id) + ",\"value\":"
				+ Result.json(value) + ",\"error\":" + Result.json(error) + "}");
	}
}
