// Part of the stand-in for the archive's TAP/UWS service (not the real one): its in-memory H2
// database with a small sample catalogue it makes itself, and the TAP_SCHEMA that describes it.
package stubs.tap;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The database. Unquoted names are kept in lower case. TAP_SCHEMA holds views over the tables of
 * the schema "stub" (which ADQL cannot read): they show the public schemas and the current user's
 * own schema "user_&lt;id&gt;". ADQL runs as the user "reader", which may only select from the
 * schemas granted to it: a new schema needs "GRANT SELECT ON SCHEMA name TO reader".
 */
public final class Database {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static String url;
	/** Keeps the in-memory database alive until close(). */
	private static Connection keeper;

	/** Sky positions the sample sources lie around, in degrees. */
	private static final String[] CENTRES = { "M31", "M42", "Vega", "M45", "Sirius" };
	private static final double[][] POSITIONS = { { 10.684708, 41.26875 }, { 83.822083, -5.391111 },
			{ 279.234735, 38.783689 }, { 56.75, 24.116667 }, { 101.287155, -16.716116 } };
	private static final String[] CLASSES = { "star", "galaxy", "qso" };

	/** Catalogue column metadata: table, column, unit, ucd, description, principal, indexed, flags. */
	private static final String[][] COLUMNS = {
		{ "cat.sources", "source_id", null, "meta.id;meta.main", "Source identifier", "1", "1", "16" },
		{ "cat.sources", "ra", "deg", "pos.eq.ra;meta.main", "Right ascension (ICRS)", "1", "1", "1" },
		{ "cat.sources", "dec", "deg", "pos.eq.dec;meta.main", "Declination (ICRS)", "1", "1", "2" },
		{ "cat.sources", "mag_g", "mag", "phot.mag;em.opt.B", "Magnitude in the g band", "1", "0", "4" },
		{ "cat.sources", "g_r", "mag", "phot.color", "g - r colour", "0", "0", "0" },
		{ "cat.sources", "parallax", "mas", "pos.parallax", "Parallax", "0", "0", "0" },
		{ "cat.sources", "flux_g", "e-/s", "phot.flux;em.opt.B", "Flux in the g band", "0", "0", "8" },
		{ "cat.sources", "nobs", null, "meta.number", "Number of observations", "0", "0", "0" },
		{ "cat.sources", "name", null, "meta.id", "Source name", "1", "0", "0" },
		{ "cat.sources", "class", null, "src.class", "Source class: star, galaxy or qso", "0", "0", "0" },
		{ "cat.radio", "radio_id", null, "meta.id;meta.main", "Radio source identifier", "1", "1", "16" },
		{ "cat.radio", "ra", "deg", "pos.eq.ra;meta.main", "Right ascension (ICRS)", "1", "1", "1" },
		{ "cat.radio", "dec", "deg", "pos.eq.dec;meta.main", "Declination (ICRS)", "1", "1", "2" },
		{ "cat.radio", "flux_1400", "mJy", "phot.flux.density;em.radio", "Flux density at 1.4 GHz", "1", "0", "8" },
		{ "cat.radio", "name", null, "meta.id", "Radio source name", "1", "0", "0" },
		{ "cat.bands", "band", null, "instr.bandpass;meta.main", "Photometric band", "1", "1", "16" },
		{ "cat.bands", "wavelength", "nm", "em.wl.effective", "Effective wavelength", "1", "0", "0" },
		{ "cat.bands", "width", "nm", "instr.bandwidth", "Band width", "1", "0", "0" },
	};

	private Database() {
	}

	/** A connection with every right, for the stub's own SQL. */
	static Connection connect() throws SQLException {
		return DriverManager.getConnection(url, "sa", "");
	}

	/** A connection that may only read the granted schemas, for the users' ADQL. */
	static Connection reader() throws SQLException {
		return DriverManager.getConnection(url, "reader", "reader");
	}

	/** Makes a fresh database: the sample catalogue, the geometry functions and TAP_SCHEMA. */
	static synchronized void create() throws SQLException {
		close();
		url = "jdbc:h2:mem:stub" + COUNT.incrementAndGet() + ";DATABASE_TO_LOWER=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
		keeper = connect();
		try (Statement s = keeper.createStatement()) {
			for (String function : Adql.FUNCTIONS) {
				s.execute("CREATE ALIAS adql_" + function + " DETERMINISTIC FOR \"stubs.tap.Adql." + function + "\"");
			}
			s.execute("CREATE ALIAS visible FOR \"stubs.tap.Database.visible\"");
			s.execute("CREATE SCHEMA stub");
			s.execute("CREATE TABLE stub.schemas(schema_name VARCHAR, description VARCHAR)");
			s.execute("CREATE TABLE stub.tables(schema_name VARCHAR, table_name VARCHAR, table_type VARCHAR, "
					+ "description VARCHAR, flags INTEGER)");
			s.execute("CREATE TABLE stub.columns(table_name VARCHAR, column_name VARCHAR, description VARCHAR, "
					+ "unit VARCHAR, ucd VARCHAR, utype VARCHAR, datatype VARCHAR, arraysize VARCHAR, "
					+ "principal INTEGER, indexed INTEGER, std INTEGER, flags INTEGER)");
			s.execute("CREATE SCHEMA tap_schema");
			s.execute("CREATE VIEW tap_schema.schemas AS SELECT * FROM stub.schemas WHERE visible(schema_name)");
			s.execute("CREATE VIEW tap_schema.tables AS SELECT * FROM stub.tables WHERE visible(table_name)");
			s.execute("CREATE VIEW tap_schema.columns AS SELECT * FROM stub.columns WHERE visible(table_name)");
			s.execute("CREATE SCHEMA cat");
			s.execute("CREATE TABLE cat.sources(source_id BIGINT PRIMARY KEY, ra DOUBLE PRECISION, dec DOUBLE PRECISION, "
					+ "mag_g DOUBLE PRECISION, g_r DOUBLE PRECISION, parallax DOUBLE PRECISION, "
					+ "flux_g DOUBLE PRECISION, nobs INTEGER, name VARCHAR(32), class VARCHAR(16))");
			s.execute("CREATE TABLE cat.radio(radio_id INTEGER PRIMARY KEY, ra DOUBLE PRECISION, dec DOUBLE PRECISION, "
					+ "flux_1400 DOUBLE PRECISION, name VARCHAR(32))");
			s.execute("CREATE TABLE cat.bands(band VARCHAR(8) PRIMARY KEY, wavelength DOUBLE PRECISION, width DOUBLE PRECISION)");
			s.execute("CREATE INDEX ON cat.sources(ra, dec)");
			s.execute("CREATE INDEX ON cat.radio(ra, dec)");
			s.execute("INSERT INTO cat.bands VALUES ('u', 354.3, 57.0), ('g', 477.0, 137.9), ('r', 623.1, 137.9), "
					+ "('i', 762.5, 152.5), ('z', 913.4, 95.0)");
			s.execute("CREATE USER reader PASSWORD 'reader'");
			s.execute("GRANT SELECT ON SCHEMA cat TO reader");
			s.execute("GRANT SELECT ON SCHEMA tap_schema TO reader");
		}
		fillSources();
		schema("cat", "Sample catalogue of the stub server");
		describe("cat", "sources", "Sources around a few well-known objects", 1);
		describe("cat", "radio", "Radio sources, some of them close to sources of cat.sources", 1);
		describe("cat", "bands", "Photometric bands (no positions)", 0);
		try (PreparedStatement p = keeper.prepareStatement("UPDATE stub.columns SET unit = ?, ucd = ?, description = ?, "
				+ "principal = ?, indexed = ?, flags = ? WHERE table_name = ? AND column_name = ?")) {
			for (String[] c : COLUMNS) {
				p.setString(1, c[2]);
				p.setString(2, c[3]);
				p.setString(3, c[4]);
				p.setInt(4, Integer.parseInt(c[5]));
				p.setInt(5, Integer.parseInt(c[6]));
				p.setInt(6, Integer.parseInt(c[7]));
				p.setString(7, c[0]);
				p.setString(8, c[1]);
				p.executeUpdate();
			}
		}
		schema("tap_schema", "Description of the schemas, tables and columns");
		describe("tap_schema", "schemas", "Schemas of this service", 0);
		describe("tap_schema", "tables", "Tables of this service", 0);
		describe("tap_schema", "columns", "Columns of the tables", 0);
	}

	/** Drops the database. */
	static synchronized void close() {
		try {
			if (keeper != null) keeper.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		keeper = null;
	}

	/** Whether a schema, or a table "schema.table", is shown to the current user: public or the user's own. */
	public static boolean visible(String name) {
		String schema = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
		String user = StubServer.getUser();
		return AdminTapSchema.isPublic(name) || user != null && schema.equals("user_" + user);
	}

	/** Adds a schema to TAP_SCHEMA. */
	static void schema(String schema, String description) throws SQLException {
		try (Connection c = connect(); PreparedStatement p = c.prepareStatement("INSERT INTO stub.schemas VALUES (?, ?)")) {
			p.setString(1, schema);
			p.setString(2, description);
			p.executeUpdate();
		}
	}

	/**
	 * Adds an existing table and its columns to TAP_SCHEMA, with the table flags (1: has RA/Dec, 2:
	 * cross-match result, 4: shared). The columns get their ADQL types; units, UCDs and the like
	 * can be set afterwards on stub.columns.
	 */
	static void describe(String schema, String table, String description, int flags) throws SQLException {
		try (Connection c = connect();
				PreparedStatement t = c.prepareStatement("INSERT INTO stub.tables VALUES (?, ?, ?, ?, ?)");
				PreparedStatement q = c.prepareStatement("SELECT column_name, data_type FROM information_schema.columns "
						+ "WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position");
				PreparedStatement p = c.prepareStatement("INSERT INTO stub.columns(table_name, column_name, datatype, "
						+ "arraysize, principal, indexed, std, flags) VALUES (?, ?, ?, ?, 0, 0, 0, 0)")) {
			t.setString(1, schema);
			t.setString(2, schema + "." + table);
			t.setString(3, schema.equals("tap_schema") ? "view" : "table");
			t.setString(4, description);
			t.setInt(5, flags);
			t.executeUpdate();
			q.setString(1, schema);
			q.setString(2, table);
			try (ResultSet r = q.executeQuery()) {
				while (r.next()) {
					String type = r.getString(2).toUpperCase();
					p.setString(1, schema + "." + table);
					p.setString(2, r.getString(1));
					p.setString(3, type.equals("DOUBLE PRECISION") ? "DOUBLE"
							: type.equals("CHARACTER VARYING") ? "VARCHAR" : type.equals("CHARACTER") ? "CHAR" : type);
					p.setString(4, type.startsWith("CHARACTER") ? "*" : null);
					p.executeUpdate();
				}
			}
		}
	}

	/**
	 * Fills cat.sources with 20 sources within half a degree of each centre, and cat.radio with six
	 * radio sources a centre: four less than an arcsecond from a source, two anywhere near the centre.
	 * The seed is fixed, so the catalogue is the same at every start.
	 */
	private static void fillSources() throws SQLException {
		Random random = new Random(20240601L);
		try (PreparedStatement p = keeper.prepareStatement("INSERT INTO cat.sources VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				PreparedStatement r = keeper.prepareStatement("INSERT INTO cat.radio VALUES (?, ?, ?, ?, ?)")) {
			for (int c = 0; c < CENTRES.length; c++) {
				for (int i = 0; i < 20; i++) {
					double[] pos = near(random, POSITIONS[c], 0.5);
					double mag = round(12 + 8 * random.nextDouble(), 3);
					p.setLong(1, c * 20 + i + 1);
					p.setDouble(2, pos[0]);
					p.setDouble(3, pos[1]);
					p.setDouble(4, mag);
					p.setDouble(5, round(-0.5 + 3 * random.nextDouble(), 3));
					p.setDouble(6, round(0.1 + 10 * random.nextDouble(), 3));
					p.setDouble(7, round(Math.pow(10, (25.7 - mag) / 2.5), 1));
					p.setInt(8, 10 + random.nextInt(300));
					p.setString(9, String.format("%s-%02d", CENTRES[c], i + 1));
					p.setString(10, CLASSES[random.nextInt(CLASSES.length)]);
					p.executeUpdate();
					if (i < 6) {
						double[] radio = i < 4 ? near(random, pos, 1 / 3600.0) : near(random, POSITIONS[c], 0.5);
						r.setInt(1, c * 6 + i + 1);
						r.setDouble(2, radio[0]);
						r.setDouble(3, radio[1]);
						r.setDouble(4, round(0.5 + 100 * random.nextDouble(), 2));
						r.setString(5, String.format("R%s-%d", CENTRES[c], i + 1));
						r.executeUpdate();
					}
				}
			}
		}
	}

	/** A random position less than radius degrees from a centre {ra, dec}. */
	private static double[] near(Random random, double[] centre, double radius) {
		double r = radius * Math.sqrt(random.nextDouble());
		double angle = 2 * Math.PI * random.nextDouble();
		double dec = centre[1] + r * Math.sin(angle);
		double ra = centre[0] + r * Math.cos(angle) / Math.cos(Math.toRadians(centre[1]));
		return new double[] { round((ra + 360) % 360, 7), round(dec, 7) };
	}

	private static double round(double value, int decimals) {
		double scale = Math.pow(10, decimals);
		return Math.round(value * scale) / scale;
	}
}
