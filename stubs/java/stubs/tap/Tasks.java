// Part of the stand-in for the archive's TAP/UWS service (not the real one): the server tasks (such as
// uploads) and their progress, on /tap/task.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** /tap/task?TASKID=id&TYPE=type: {"id":..,"value":"0-100","error":..}, the progress of a task. */
final class Tasks {

	/** A task: its type, its progress in percent, its error (null while none) and its result. */
	static final class Task {
		final String id = UUID.randomUUID().toString();
		final String type;
		volatile int value;
		volatile String error;
		volatile Object result;

		private Task(String type) {
			this.type = type;
		}
	}

	private static final Map<String, Task> TASKS = new ConcurrentHashMap<>();

	private Tasks() {
	}

	static Task create(String type) {
		Task task = new Task(type);
		TASKS.put(task.id, task);
		return task;
	}

	/** The task of that id and type, or null. */
	static Task find(String id, String type) {
		Task task = id == null ? null : TASKS.get(id);
		return task != null && task.type.equals(type) ? task : null;
	}

	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		Task task = find(params.get("TASKID"), params.get("TYPE"));
		if (task != null && task.result instanceof Uws.Job) {
			// A task that runs as a job follows the job's phase.
			Uws.Job job = (Uws.Job) task.result;
			task.value = job.phase == Uws.Phase.COMPLETED ? 100 : job.phase == Uws.Phase.EXECUTING ? 50 : 0;
			task.error = job.phase == Uws.Phase.ERROR ? job.error : job.phase == Uws.Phase.ABORTED ? "The job was aborted" : null;
		}
		String error = task == null ? "No task " + params.get("TASKID") + " of type " + params.get("TYPE") : task.error;
		StubServer.send(exchange, 200, "application/json", "{\"id\":" + Result.json(params.get("TASKID")) + ",\"value\":\""
				+ (task == null ? 0 : task.value) + "\",\"error\":" + Result.json(error) + "}");
	}
}
