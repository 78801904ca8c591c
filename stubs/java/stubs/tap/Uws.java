// Part of the stand-in for the archive's TAP/UWS service (not the real one): the UWS asynchronous jobs
// on /tap/async.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * UWS 1.1 jobs. A job belongs to the user current when it was made and remembers the browser
 * session; it runs in the background. Other kinds of jobs are made with create() and run(), with
 * the work to do.
 */
final class Uws {

	/** The phases, in the order of the client's status codes (0 to 5). */
	enum Phase {
		PENDING, QUEUED, EXECUTING, ABORTED, COMPLETED, ERROR
	}

	/** The work of a job: its result, or null when it has none. An exception ends the job in ERROR. */
	interface Work {
		Result run(Job job) throws Exception;
	}

	static final class Job {
		final String id = String.valueOf(NEXT_ID.incrementAndGet());
		final String owner = StubServer.getUser();
		final Instant creation = Instant.now();
		/** UWS parameters by lower-case id: request, lang, query, format, session... */
		final Map<String, String> parameters = new LinkedHashMap<>();
		final Work work;
		volatile String runId;
		volatile Phase phase = Phase.PENDING;
		volatile Instant start;
		volatile Instant end;
		volatile Result result;
		volatile long size;
		volatile String error;
		private Future<?> future;

		private Job(Work work) {
			this.work = work;
		}

		/** The output format of the job's result. */
		String format() {
			return Result.format(parameters.get("format"));
		}
	}

	private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
	static final Map<String, Job> JOBS = new ConcurrentHashMap<>();
	private static final ExecutorService RUNNER = Executors.newCachedThreadPool(work -> {
		Thread thread = new Thread(work, "uws-job");
		thread.setDaemon(true);
		return thread;
	});
	/** ISO 8601 in UTC, the offset written +00:00: the client's date pattern (...SSSZ) cannot read a final Z. */
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx")
			.withZone(ZoneOffset.UTC);
	private static final String NAMESPACES = " xmlns:uws=\"http://www.ivoa.net/xml/UWS/v1.0\""
			+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"";

	private Uws() {
	}

	/** Forgets every job. */
	static void clear() {
		JOBS.clear();
	}

	/**
	 * A new PENDING job of the current user in the browser session of the request, with the given
	 * name (runId) and parameters (lower-case ids, among them "request").
	 */
	static Job create(HttpExchange exchange, String runId, Map<String, String> parameters, Work work) {
		Job job = new Job(work);
		job.runId = runId;
		job.parameters.putAll(parameters);
		job.parameters.put("session", StubServer.session(exchange));
		JOBS.put(job.id, job);
		return job;
	}

	/** Queues a PENDING job; it runs in the background. */
	static synchronized void run(Job job) {
		if (job.phase != Phase.PENDING) return;
		job.phase = Phase.QUEUED;
		job.future = RUNNER.submit(() -> execute(job));
	}

	private static void execute(Job job) {
		synchronized (Uws.class) {
			if (job.phase != Phase.QUEUED) return;
			job.phase = Phase.EXECUTING;
			job.start = Instant.now();
		}
		Result result = null;
		String error = null;
		try {
			result = job.work.run(job);
		} catch (Exception e) {
			error = StubServer.message(e);
		}
		long size = 0;
		try {
			if (result != null) size = result.write(job.format()).length;
		} catch (Exception e) {
			error = StubServer.message(e);
		}
		synchronized (Uws.class) {
			if (job.phase != Phase.EXECUTING) return;
			job.result = error == null ? result : null;
			job.size = size;
			job.error = error;
			job.end = Instant.now();
			job.phase = error == null ? Phase.COMPLETED : Phase.ERROR;
		}
	}

	private static synchronized void abort(Job job) {
		if (job.phase == Phase.PENDING || job.phase == Phase.QUEUED || job.phase == Phase.EXECUTING) {
			job.phase = Phase.ABORTED;
			job.end = Instant.now();
			if (job.future != null) job.future.cancel(true);
		}
	}

	/** The job with this id if it belongs to the current user, else null. */
	static Job find(String id) {
		Job job = JOBS.get(id);
		return job != null && Objects.equals(job.owner, StubServer.getUser()) ? job : null;
	}

	/**
	 * /tap/async: GET the job list, POST a new ADQL job; /{id}: GET the job, POST ACTION=DELETE (or
	 * DELETE), POST JOBNAME (renames it); /{id}/phase: GET, POST PHASE=RUN|ABORT; /{id}/error; /{id}/results/result.
	 */
	static void handle(HttpExchange exchange) throws Exception {
		String[] path = exchange.getRequestURI().getPath().substring("/tap/async".length()).split("/");
		boolean post = exchange.getRequestMethod().equals("POST");
		StubServer.Params params = StubServer.params(exchange);
		if (path.length < 2) {
			if (post) {
				Job job = createQuery(exchange, params);
				StubServer.redirect(exchange, "/tap/async/" + job.id);
			} else {
				StubServer.send(exchange, 200, "text/xml", list(exchange, params));
			}
			return;
		}
		Job job = find(path[1]);
		String item = path.length > 2 ? String.join("/", List.of(path).subList(2, path.length)) : "";
		if (job == null) {
			StubServer.error(exchange, 404, "No such job: " + path[1]);
		} else if (item.isEmpty() && post && params.get("JOBNAME") != null) {
			job.runId = params.get("JOBNAME").isBlank() ? null : params.get("JOBNAME").trim();
			StubServer.redirect(exchange, "/tap/async/" + job.id);
		} else if (item.isEmpty() && (exchange.getRequestMethod().equals("DELETE")
				|| post && "DELETE".equalsIgnoreCase(params.get("ACTION")))) {
			abort(job);
			JOBS.remove(job.id);
			StubServer.redirect(exchange, "/tap/async");
		} else if (item.isEmpty() && !post) {
			StubServer.send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ xml(job, StubServer.base(exchange), NAMESPACES));
		} else if (item.equals("phase") && post) {
			String phase = String.valueOf(params.get("PHASE"));
			if (phase.equalsIgnoreCase("RUN")) run(job);
			else if (phase.equalsIgnoreCase("ABORT")) abort(job);
			else throw new IllegalArgumentException("Unsupported PHASE: " + phase);
			StubServer.redirect(exchange, "/tap/async/" + job.id);
		} else if (item.equals("phase")) {
			StubServer.send(exchange, 200, "text/plain", job.phase.name());
		} else if (item.equals("error")) {
			StubServer.send(exchange, 200, "text/plain", job.error == null ? "" : job.error);
		} else if (item.equals("results/result") && job.result != null) {
			String format = params.get("FORMAT") == null ? job.format() : Result.format(params.get("FORMAT"));
			StubServer.send(exchange, 200, Result.mime(format), job.result.write(format));
		} else {
			StubServer.error(exchange, 404, "Not found: " + exchange.getRequestURI().getPath());
		}
	}

	/** An ADQL job from REQUEST, LANG, QUERY, FORMAT, MAXREC and JOBNAME; PHASE=RUN starts it. */
	private static Job createQuery(HttpExchange exchange, StubServer.Params params) {
		String query = Sync.query(params);
		int maxrec = Sync.maxrec(params);
		Map<String, String> parameters = new LinkedHashMap<>();
		parameters.put("request", "doQuery");
		parameters.put("lang", params.get("LANG") == null ? "ADQL" : params.get("LANG"));
		parameters.put("query", query);
		parameters.put("format", Result.format(params.get("FORMAT")));
		if (maxrec >= 0) parameters.put("maxrec", String.valueOf(maxrec));
		Job job = create(exchange, params.get("JOBNAME"), parameters, j -> Sync.run(query, maxrec));
		if ("RUN".equalsIgnoreCase(params.get("PHASE"))) run(job);
		return job;
	}

	/**
	 * The current user's jobs that pass the filters (SESSION=true: this browser session only, PHASE,
	 * AFTER, JOBNAME), sorted by ORDER ("PHASE_ID|JOB_NAME|CREATION_TIME ASC|DESC", newest first by
	 * default), from OFFSET, at most LIMIT of them; total counts all that pass.
	 */
	private static String list(HttpExchange exchange, StubServer.Params params) {
		String session = StubServer.session(exchange);
		boolean thisSession = Boolean.parseBoolean(params.get("SESSION"));
		List<String> phases = params.all("PHASE").stream().map(String::toUpperCase).collect(Collectors.toList());
		Instant after = params.get("AFTER") == null ? null : date(params.get("AFTER"));
		String name = params.get("JOBNAME") == null ? null : params.get("JOBNAME").toLowerCase();
		String[] order = (params.get("ORDER") == null ? "CREATION_TIME DESC" : params.get("ORDER")).trim().split("\\s+");
		Comparator<Job> comparator;
		switch (order[0].toUpperCase()) {
		case "PHASE_ID":
			comparator = Comparator.comparing(j -> j.phase);
			break;
		case "JOB_NAME":
			comparator = Comparator.comparing(j -> j.runId == null ? "" : j.runId.toLowerCase());
			break;
		case "CREATION_TIME":
			comparator = (a, b) -> 0;
			break;
		default:
			throw new IllegalArgumentException("Unsupported ORDER: " + params.get("ORDER"));
		}
		comparator = comparator.thenComparing(j -> j.creation).thenComparing(j -> Long.parseLong(j.id));
		if (order.length > 1 && order[1].equalsIgnoreCase("DESC")) comparator = comparator.reversed();
		List<Job> jobs = JOBS.values().stream()
				.filter(j -> Objects.equals(j.owner, StubServer.getUser()))
				.filter(j -> !thisSession || session.equals(j.parameters.get("session")))
				.filter(j -> phases.isEmpty() || phases.contains(j.phase.name()))
				.filter(j -> after == null || j.creation.isAfter(after))
				.filter(j -> name == null || j.runId != null && j.runId.toLowerCase().contains(name))
				.sorted(comparator).collect(Collectors.toList());
		int offset = params.get("OFFSET") == null ? 0 : Integer.parseInt(params.get("OFFSET"));
		int limit = params.get("LIMIT") == null ? jobs.size() : Integer.parseInt(params.get("LIMIT"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<uws:jobs")
				.append(NAMESPACES).append(" total=\"").append(jobs.size()).append("\">\n");
		String base = StubServer.base(exchange);
		jobs.stream().skip(offset).limit(limit).forEach(j -> xml.append(xml(j, base, "")));
		return xml.append("</uws:jobs>\n").toString();
	}

	/** An ISO 8601 date and time, or a date (its start, UTC). */
	private static Instant date(String text) {
		try {
			return OffsetDateTime.parse(text).toInstant();
		} catch (DateTimeParseException e) {
			return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant();
		}
	}

	/** The uws:job element of a job; hrefs start with the base address. */
	private static String xml(Job job, String base, String namespaces) {
		StringBuilder xml = new StringBuilder("<uws:job").append(namespaces).append(">\n");
		element(xml, "jobId", job.id);
		element(xml, "runId", job.runId);
		element(xml, "ownerId", job.owner);
		element(xml, "phase", job.phase.name());
		element(xml, "quote", null);
		element(xml, "creationTime", DATE.format(job.creation));
		element(xml, "startTime", job.start == null ? null : DATE.format(job.start));
		element(xml, "endTime", job.end == null ? null : DATE.format(job.end));
		element(xml, "executionDuration", "0");
		element(xml, "destruction", DATE.format(job.creation.plus(7, ChronoUnit.DAYS)));
		xml.append("  <uws:parameters>\n");
		job.parameters.forEach((id, value) -> xml.append("    <uws:parameter id=\"").append(id).append("\">")
				.append(value == null ? "" : Result.xml(value)).append("</uws:parameter>\n"));
		xml.append("  </uws:parameters>\n  <uws:results>\n");
		Result result = job.result;
		if (result != null) {
			String format = job.format();
			xml.append("    <uws:result id=\"result\" xlink:href=\"").append(base).append("/tap/async/").append(job.id)
					.append("/results/result\" rows=\"").append(result.rows.size()).append("\" size=\"").append(job.size)
					.append("\" mime=\"").append(Result.mime(format)).append("\"/>\n");
		}
		xml.append("  </uws:results>\n");
		if (job.error != null) {
			xml.append("  <uws:errorSummary type=\"fatal\" hasDetail=\"true\"><uws:message>").append(Result.xml(job.error))
					.append("</uws:message></uws:errorSummary>\n");
		}
		return xml.append("</uws:job>\n").toString();
	}

	private static void element(StringBuilder xml, String name, String value) {
		xml.append("  <uws:").append(name).append(value == null ? " xsi:nil=\"true\"/>\n" : ">" + Result.xml(value) + "</uws:" + name + ">\n");
	}
}
