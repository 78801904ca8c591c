// Part of the stand-in for the archive's TAP/UWS service (not the real one): the target name resolver
// on /tap/resolver, which looks names up in the list of names and coordinates in targets.txt.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * /tap/resolver?TARGET=name&RESOLVER=NED|SIMBAD|VIZIER|ALL: 200 with "RA = ra" and "Dec = dec" lines
 * (degrees), 999 when the name is unknown, 998 when the resolver is down. The resolvers named in the
 * system property stub.resolver.down (comma-separated) are down.
 */
final class Resolver {

	private static final Path TARGETS = Path.of("stubs/java/stubs/tap/targets.txt");
	private static final List<String> RESOLVERS = List.of("NED", "SIMBAD", "VIZIER", "ALL");

	private Resolver() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		String target = params.get("TARGET");
		String resolver = params.get("RESOLVER");
		if (target == null || resolver == null || !RESOLVERS.contains(resolver.toUpperCase())) {
			throw new IllegalArgumentException("TARGET and RESOLVER (one of " + RESOLVERS + ") are needed");
		}
		if (List.of(System.getProperty("stub.resolver.down", "").toUpperCase().split(",")).contains(resolver.toUpperCase())) {
			StubServer.send(exchange, 998, "text/plain", resolver + " is not available");
			return;
		}
		double[] position = find(target);
		if (position == null) {
			StubServer.send(exchange, 999, "text/plain", "Target not found: " + target);
		} else {
			StubServer.send(exchange, 200, "text/plain", "RA = " + position[0] + "\nDec = " + position[1]);
		}
	}

	/** The {ra, dec} of a name of the list, ignoring case and blanks; null when it is not listed. */
	static double[] find(String name) throws IOException {
		String key = name.replaceAll("\\s", "");
		for (String line : Files.readAllLines(TARGETS)) {
			String[] parts = line.split("\\|");
			if (!line.startsWith("#") && parts.length == 3 && parts[0].replaceAll("\\s", "").equalsIgnoreCase(key)) {
				return new double[] { Double.parseDouble(parts[1]), Double.parseDouble(parts[2]) };
			}
		}
		return null;
	}
}
