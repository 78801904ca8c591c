// Part of the stand-in for the archive's TAP/UWS service (not the real one): the administration of
// the system warnings on /tap/admin/syswarnings.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

/**
 * /tap/admin/syswarnings, for a signed-in user: GET lists the system warnings, a line "id|message"
 * each; POST MESSAGE=text adds one (an empty text is refused), POST ACTION=DELETE with ID=...
 * (repeatable) removes them. A POST answers with the list too.
 */
final class AdminSysWarnings {

	private AdminSysWarnings() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		if (StubServer.getUser() == null) {
			StubServer.error(exchange, 401, "Sign in to use the administration");
			return;
		}
		StubServer.Params params = StubServer.params(exchange);
		if (exchange.getRequestMethod().equals("POST")) {
			String message = params.get("MESSAGE");
			if ("DELETE".equalsIgnoreCase(params.get("ACTION"))) {
				params.all("ID").forEach(Notifications::removeSystemWarning);
			} else if (message == null || message.isBlank()) {
				throw new IllegalArgumentException("The warning has no text");
			} else {
				Notifications.addSystemWarning(message.trim());
			}
		}
		StubServer.send(exchange, 200, "text/plain; charset=UTF-8", Notifications.systemWarnings());
	}
}
