// Part of the stand-in for the archive's TAP/UWS service (not the real one): it serves the compiled
// pages and the TAP endpoints from one origin, so that the client can run without the real server.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stub server: main, routing, static files of the web app, the current user and the browser
 * session cookie. Each endpoint lives in a file of its own and is registered in start() with route().
 */
public final class StubServer {

	/** One endpoint. Exceptions become error replies: SQL and argument errors 400, others 500. */
	interface Handler {
		void handle(HttpExchange exchange) throws Exception;
	}

	private static final String SESSION_COOKIE = "STUBSESSION";

	/** The signed-in user: the system property stub.user, null (anonymous) when unset. */
	private static volatile String user = blankToNull(System.getProperty("stub.user"));

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.setExecutor(executor);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080);
		StubServer stub = start(port);
		System.out.println("Stub TAP server: http://localhost:" + stub.getPort() + "/");
	}

	/** Starts a server with a fresh database and no jobs on the port (0: any free port). */
	public static StubServer start(int port) throws Exception {
		Database.create();
		Uws.clear();
		StubServer stub = new StubServer(port);
		stub.route("/", StubServer::serveFile);
		stub.route("/tap/sync", Sync::handle);
		stub.route("/tap/async", Uws::handle);
		stub.route("/tap/jobtable", JobTable::handle);
		stub.route("/tap/vospace", VOSpace::handle);
		stub.route("/tap/events", Events::handle);
		stub.route("/tap/notifications", Notifications::handle);
		stub.route("/tap/admin/stats", AdminStats::handle);
		stub.route("/tap/admin/syswarnings", AdminSysWarnings::handle);
		stub.route("/tap/admin/tapschema", AdminTapSchema::handle);
		stub.route("/tap/examples", Examples::handle);
		stub.route("/tap/resolver", Resolver::handle);
		stub.route("/tap/data", Data::handle);
		stub.route("/tap/task", Tasks::handle);
		stub.route("/tap/positions", Positions::handle);
		stub.route("/tap/table/upload", Tables::upload);
		stub.route("/tap/table/delete", Tables::delete);
		stub.route("/tap/table/edit", Tables::edit);
		stub.route("/tap/xmatch", Xmatch::handle);
		stub.server.start();
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		Database.close();
	}

	/** The current user id, null when anonymous. */
	public static String getUser() {
		return user;
	}

	/** Changes the current user; null or blank signs out. */
	public static void setUser(String userId) {
		user = blankToNull(userId);
	}

	private static String blankToNull(String s) {
		return s == null || s.isBlank() ? null : s.trim();
	}

	/** Registers a handler for every path under the given one. */
	void route(String path, Handler handler) {
		server.createContext(path, exchange -> {
			try {
				if (cookie(exchange.getRequestHeaders().get("Cookie")) == null) {
					exchange.getResponseHeaders().add("Set-Cookie",
							SESSION_COOKIE + "=" + UUID.randomUUID() + "; Path=/; HttpOnly");
				}
				handler.handle(exchange);
			} catch (java.sql.SQLException | IllegalArgumentException e) {
				error(exchange, 400, message(e));
			} catch (Exception e) {
				e.printStackTrace();
				error(exchange, 500, message(e));
			} finally {
				exchange.close();
			}
		});
	}

	/** The session in Cookie or Set-Cookie headers, or null. */
	private static String cookie(List<String> headers) {
		for (String header : headers == null ? List.<String>of() : headers) {
			for (String pair : header.split(";")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) return kv[1];
			}
		}
		return null;
	}

	/** The browser session of the request: the stub's cookie, or the one this reply sets. */
	static String session(HttpExchange exchange) {
		String session = cookie(exchange.getRequestHeaders().get("Cookie"));
		return session != null ? session : cookie(exchange.getResponseHeaders().get("Set-Cookie"));
	}

	/**
	 * The request parameters: the query string plus a url-encoded form body. Names ignore case. It
	 * reads the body, so a handler calls it once.
	 */
	static Params params(HttpExchange exchange) throws IOException {
		Params params = new Params();
		params.parse(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(exchange.getRequestMethod())
				&& (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			params.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		return params;
	}

	/** Request parameters by name, ignoring case; a name may come several times. */
	static final class Params {
		private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		private void parse(String text) {
			if (text == null || text.isEmpty()) return;
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				String name = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
				String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
				values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
			}
		}

		/** The first value of the parameter, or null. */
		String get(String name) {
			List<String> all = values.get(name);
			return all == null ? null : all.get(0);
		}

		/** Every value of the parameter, in request order. */
		List<String> all(String name) {
			return values.getOrDefault(name, List.of());
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) exchange.getResponseBody().write(body);
	}

	static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	/** 303 See Other to a path of this server. */
	static void redirect(HttpExchange exchange, String path) throws IOException {
		exchange.getResponseHeaders().set("Location", path);
		exchange.sendResponseHeaders(303, -1);
	}

	/** An error reply: a VOTable with QUERY_STATUS ERROR and the message. */
	static void error(HttpExchange exchange, int status, String message) throws IOException {
		send(exchange, status, Result.mime("votable"), Result.votableError(message));
	}

	/** The message of an error, without the SQL text and code that H2 adds to it. */
	static String message(Throwable e) {
		if (e instanceof org.h2.jdbc.JdbcException) {
			return ((org.h2.jdbc.JdbcException) e).getOriginalMessage();
		}
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}

	/** The address of this server as the browser sees it, e.g. http://localhost:8080. */
	static String base(HttpExchange exchange) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host");
	}

	private static final Map<String, String> TYPES = Map.of("html", "text/html; charset=UTF-8",
			"js", "application/javascript", "css", "text/css", "png", "image/png", "gif", "image/gif",
			"json", "application/json");

	/** The files of the compiled web app, from the directory in the system property stub.webapp. */
	private static void serveFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/")) {
			redirect(exchange, "/tapgui.html");
			return;
		}
		Path root = Path.of(System.getProperty("stub.webapp", "target/tapgui-1.0-SNAPSHOT")).toAbsolutePath().normalize();
		Path file = root.resolve(path.substring(1)).normalize();
		if (!file.startsWith(root) || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "Not found: " + path);
			return;
		}
		String name = file.getFileName().toString();
		String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
		send(exchange, 200, type, Files.readAllBytes(file));
	}
}
