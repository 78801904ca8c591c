// Part of the stand-in for the archive's TAP/UWS service (not the real one): the event times on
// /tap/events.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.util.Objects;

/**
 * /tap/events: lines "type=time". Type -1 holds the current user instead, "userid#" (nothing before
 * the "#" when anonymous); type 500 the time the user's notifications or the system warnings last
 * changed.
 */
final class Events {

	private Events() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		StubServer.send(exchange, 200, "text/plain; charset=UTF-8",
				"-1=" + Objects.toString(StubServer.getUser(), "") + "#\n500=" + Notifications.changed() + "\n");
	}
}
