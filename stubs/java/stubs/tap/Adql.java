// Part of the stand-in for the archive's TAP/UWS service (not the real one): it turns ADQL into the
// SQL of its H2 database and gives H2 the ADQL geometry functions.
package stubs.tap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ADQL to H2 SQL. H2 reads most of ADQL as it is; TOP n becomes FETCH FIRST n ROWS ONLY at the end
 * of its query, and a geometry function f becomes adql_f, one of the methods below registered in H2
 * under that name (H2 has an INTERSECTS of its own). A shape is
 * a text such as "CIRCLE 10.5 41.2 0.1" (kind, then degrees); the coordinate system is taken as ICRS.
 * Regions are bounded by great circles, and distances are angles on the sphere.
 */
public final class Adql {

	/** The ADQL functions, each a public static method of this class. */
	static final String[] FUNCTIONS = { "point", "circle", "box", "polygon", "contains", "intersects", "distance" };

	/** String literals, quoted names, comments, words and numbers, blanks, any other character. */
	private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|--[^\\n]*|\\w+|\\s+|.", Pattern.DOTALL);

	private Adql() {
	}

	/** The H2 SQL of an ADQL query. */
	static String translate(String adql) {
		List<String> tokens = new ArrayList<>();
		Matcher m = TOKEN.matcher(adql.trim().replaceAll(";\\s*$", ""));
		while (m.find()) tokens.add(m.group());
		StringBuilder sql = new StringBuilder();
		// The TOP n of the queries still open: {parenthesis depth of the SELECT, n}
		Deque<String[]> tops = new ArrayDeque<>();
		int depth = 0;
		for (int i = 0; i < tokens.size(); i++) {
			String token = tokens.get(i);
			if (token.equals("(")) depth++;
			if (token.equals(")")) {
				fetch(sql, tops, depth);
				depth--;
			}
			if (List.of(FUNCTIONS).contains(token.toLowerCase()) && next(tokens, i) < tokens.size()
					&& tokens.get(next(tokens, i)).equals("(")) {
				token = "adql_" + token.toLowerCase();
			}
			sql.append(token);
			if (token.equalsIgnoreCase("SELECT")) {
				int top = next(tokens, i);
				if (top < tokens.size() && tokens.get(top).matches("(?i)ALL|DISTINCT")) top = next(tokens, top);
				int n = next(tokens, top);
				if (n < tokens.size() && tokens.get(top).equalsIgnoreCase("TOP") && tokens.get(n).matches("\\d+")) {
					tops.push(new String[] { String.valueOf(depth), tokens.get(n) });
					tokens.set(top, "");
					tokens.set(n, "");
				}
			}
		}
		fetch(sql, tops, 0);
		return sql.toString();
	}

	/** The index of the next token after i that is not a blank or a comment. */
	private static int next(List<String> tokens, int i) {
		do {
			i++;
		} while (i < tokens.size() && (tokens.get(i).isBlank() || tokens.get(i).startsWith("--")));
		return i;
	}

	/** Ends the queries at the given depth or deeper with their row limit. */
	private static void fetch(StringBuilder sql, Deque<String[]> tops, int depth) {
		while (!tops.isEmpty() && Integer.parseInt(tops.peek()[0]) >= depth) {
			sql.append("\nFETCH FIRST ").append(tops.pop()[1]).append(" ROWS ONLY");
		}
	}

	public static String point(String frame, double ra, double dec) {
		return "POINT " + ra + " " + dec;
	}

	public static String circle(String frame, double ra, double dec, double radius) {
		return "CIRCLE " + ra + " " + dec + " " + radius;
	}

	public static String box(String frame, double ra, double dec, double width, double height) {
		return "BOX " + ra + " " + dec + " " + width + " " + height;
	}

	public static String polygon(String frame, double... vertices) {
		if (vertices.length < 6 || vertices.length % 2 != 0) {
			throw new IllegalArgumentException("POLYGON needs at least three pairs of coordinates");
		}
		StringBuilder shape = new StringBuilder("POLYGON");
		for (double v : vertices) shape.append(' ').append(v);
		return shape.toString();
	}

	/** 1 when the point a lies in the region b, else 0. */
	public static int contains(String a, String b) {
		return inside(values(a, "POINT"), b) ? 1 : 0;
	}

	/** 1 when the shapes share a point: a point in a region, or two overlapping circles. */
	public static int intersects(String a, String b) {
		if (a.startsWith("POINT")) return contains(a, b);
		if (b.startsWith("POINT")) return contains(b, a);
		double[] c1 = values(a, "CIRCLE");
		double[] c2 = values(b, "CIRCLE");
		return angle(vector(c1[0], c1[1]), vector(c2[0], c2[1])) <= c1[2] + c2[2] ? 1 : 0;
	}

	/** The angle between two points, in degrees. */
	public static double distance(String a, String b) {
		double[] p = values(a, "POINT");
		double[] q = values(b, "POINT");
		return angle(vector(p[0], p[1]), vector(q[0], q[1]));
	}

	private static boolean inside(double[] point, String region) {
		double[] p = vector(point[0], point[1]);
		String kind = region.substring(0, region.indexOf(' '));
		double[] r = values(region, kind);
		switch (kind) {
		case "CIRCLE":
			return angle(p, vector(r[0], r[1])) <= r[2];
		case "BOX": {
			// Standard coordinates of the point on the plane tangent to the sphere at the centre
			double a = Math.toRadians(point[0] - r[0]);
			double d = Math.toRadians(point[1]);
			double d0 = Math.toRadians(r[1]);
			double cos = Math.sin(d) * Math.sin(d0) + Math.cos(d) * Math.cos(d0) * Math.cos(a);
			double xi = Math.cos(d) * Math.sin(a) / cos;
			double eta = (Math.sin(d) * Math.cos(d0) - Math.cos(d) * Math.sin(d0) * Math.cos(a)) / cos;
			return cos > 0 && Math.abs(xi) <= Math.tan(Math.toRadians(r[2] / 2))
					&& Math.abs(eta) <= Math.tan(Math.toRadians(r[3] / 2));
		}
		case "POLYGON": {
			// Inside a convex polygon: on the same side of the great circle of every edge
			int n = r.length / 2;
			boolean left = true;
			boolean right = true;
			for (int i = 0; i < n; i++) {
				int j = (i + 1) % n;
				double side = dot(cross(vector(r[2 * i], r[2 * i + 1]), vector(r[2 * j], r[2 * j + 1])), p);
				left &= side >= 0;
				right &= side <= 0;
			}
			return left || right;
		}
		default:
			throw new IllegalArgumentException("A region is expected, not " + kind);
		}
	}

	/** The numbers of a shape of the given kind. */
	private static double[] values(String shape, String kind) {
		String[] parts = shape.trim().split(" ");
		if (!parts[0].equals(kind)) {
			throw new IllegalArgumentException(kind + " expected, not " + parts[0]);
		}
		double[] values = new double[parts.length - 1];
		for (int i = 1; i < parts.length; i++) values[i - 1] = Double.parseDouble(parts[i]);
		return values;
	}

	private static double[] vector(double ra, double dec) {
		double a = Math.toRadians(ra);
		double d = Math.toRadians(dec);
		return new double[] { Math.cos(d) * Math.cos(a), Math.cos(d) * Math.sin(a), Math.sin(d) };
	}

	private static double[] cross(double[] u, double[] v) {
		return new double[] { u[1] * v[2] - u[2] * v[1], u[2] * v[0] - u[0] * v[2], u[0] * v[1] - u[1] * v[0] };
	}

	private static double dot(double[] u, double[] v) {
		return u[0] * v[0] + u[1] * v[1] + u[2] * v[2];
	}

	/** The angle between two unit vectors, in degrees. */
	private static double angle(double[] u, double[] v) {
		double[] c = cross(u, v);
		return Math.toDegrees(Math.atan2(Math.sqrt(dot(c, c)), dot(u, v)));
	}
}
