// Part of the stand-in for the archive's TAP/UWS service (not the real one): the query examples of
// the service on /tap/examples.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

/**
 * /tap/examples: the service's example queries on its sample catalogue, as an IVOA DALI examples
 * document (XHTML with RDFa: each example holds a property="name" and a property="query").
 */
final class Examples {

	private static final String[][] EXAMPLES = {
		{ "cone", "Sources within 0.2 degrees of M31",
			"SELECT * FROM cat.sources WHERE CONTAINS(POINT('ICRS', ra, dec), CIRCLE('ICRS', 10.6847, 41.2688, 0.2)) = 1" },
		{ "brightest", "The ten brightest sources", "SELECT TOP 10 source_id, name, mag_g FROM cat.sources ORDER BY mag_g" },
		{ "classes", "Number of sources of each class", "SELECT class, COUNT(*) AS n FROM cat.sources GROUP BY class" },
		{ "radio", "Radio sources less than 1 arcsecond from a source",
			"SELECT s.name, r.name AS radio_name, DISTANCE(POINT('ICRS', s.ra, s.dec), POINT('ICRS', r.ra, r.dec)) * 3600 AS separation"
				+ " FROM cat.sources AS s JOIN cat.radio AS r"
				+ " ON DISTANCE(POINT('ICRS', s.ra, s.dec), POINT('ICRS', r.ra, r.dec)) < 1.0 / 3600" },
	};

	private Examples() {
	}

	static void handle(HttpExchange exchange) throws Exception {
		StringBuilder xhtml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head><title>Query examples</title></head>\n"
				+ "<body vocab=\"ivo://ivoa.net/std/DALI-examples#\">\n");
		for (String[] example : EXAMPLES) {
			xhtml.append("<div id=\"").append(example[0]).append("\" resource=\"#").append(example[0])
					.append("\" typeof=\"example\">\n  <h2 property=\"name\">").append(Result.xml(example[1]))
					.append("</h2>\n  <pre property=\"query\">").append(Result.xml(example[2])).append("</pre>\n</div>\n");
		}
		StubServer.send(exchange, 200, "application/xhtml+xml", xhtml.append("</body>\n</html>\n").toString());
	}
}
