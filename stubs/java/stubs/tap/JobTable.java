// Part of the stand-in for the archive's TAP/UWS service (not the real one): a table of the user's
// own schema made from the results of a job, on /tap/jobtable.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

/** POST JOBID: the rows of a finished job become the table user_&lt;id&gt;.job_&lt;jobId&gt;, which TAP_SCHEMA lists. */
final class JobTable {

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
			Tables.create("job_" + job.id, job.result, "Results of job " + job.id, 0);
			StubServer.send(exchange, 200, "text/plain", Tables.schema() + ".job_" + job.id);
		}
	}
}
