// Part of the stand-in for the archive's TAP/UWS service (not the real one): the users' own tables,
// uploaded (/tap/table/upload), removed (/tap/table/delete) and described (/tap/table/edit).
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.RowSequence;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableFactory;
import uk.ac.starlink.util.ByteArrayDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

/**
 * The tables of the current user, in the schema "user_&lt;id&gt;", which the first table makes and
 * grants to the ADQL reader. Table and column names are kept in lower case.
 */
final class Tables {

	/** VOTable datatypes of the values STIL reads; any other is char. */
	private static final Map<Class<?>, String> DATATYPES = Map.of(Long.class, "long", Integer.class, "int",
			Short.class, "short", Byte.class, "short", Float.class, "float", Double.class, "double", Boolean.class, "boolean");
	/** SQL types of the VOTable datatypes; any other is VARCHAR. */
	private static final Map<String, String> SQL_TYPES = Map.of("long", "BIGINT", "int", "INTEGER", "short", "SMALLINT",
			"float", "REAL", "double", "DOUBLE PRECISION", "boolean", "BOOLEAN");

	private Tables() {
	}

	/**
	 * A multipart form with TABLE_NAME and FILE (VOTable, FITS and the other formats STIL detects,
	 * or CSV when the file name ends with .csv). The reply is the task id, {"id","error"}, as an HTML
	 * page, which is what the page's form reads.
	 */
	static void upload(HttpExchange exchange) throws IOException {
		String id = null;
		String error = null;
		try {
			Map<String, FileItem> form = form(exchange);
			FileItem file = form.get("FILE");
			if (file == null || file.getName() == null || file.getName().isEmpty()) {
				throw new IllegalArgumentException("No file given");
			}
			ByteArrayDataSource source = new ByteArrayDataSource(file.getName(), file.get());
			StarTableFactory factory = new StarTableFactory();
			StarTable table = file.getName().toLowerCase().endsWith(".csv") ? factory.makeStarTable(source, "csv")
					: factory.makeStarTable(source);
			String name = form.containsKey("TABLE_NAME") ? form.get("TABLE_NAME").getString("UTF-8") : "";
			create(name, read(table), "Uploaded from " + file.getName(), 0);
			Tasks.Task task = Tasks.create("upload");
			task.value = 100;
			id = task.id;
		} catch (Exception e) {
			error = StubServer.message(e);
		}
		StubServer.send(exchange, 200, "text/html", "{\"id\":" + Result.json(id) + ",\"error\":" + Result.json(error) + "}");
	}

	/** TABLE_NAME, once a table of the current user: drops the tables and their metadata. */
	static void delete(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		try (Connection c = Database.connect(); Statement s = c.createStatement();
				PreparedStatement tables = c.prepareStatement("DELETE FROM stub.tables WHERE table_name = ?");
				PreparedStatement columns = c.prepareStatement("DELETE FROM stub.columns WHERE table_name = ?")) {
			for (String name : params.all("TABLE_NAME")) {
				String table = owned(c, name);
				s.execute("DROP TABLE " + table);
				tables.setString(1, table);
				tables.executeUpdate();
				columns.setString(1, table);
				columns.executeUpdate();
			}
		}
		StubServer.send(exchange, 200, "text/plain", "OK");
	}

	/**
	 * TABLE_NAME and COLUMNS, once a table of the current user. COLUMNS has a line a column: name,
	 * UCD, utype, flags and indexed (true or false), separated by tabs. The table is positional when a
	 * column is flagged Ra (1) and one Dec (2).
	 */
	static void edit(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		List<String> names = params.all("TABLE_NAME");
		try (Connection c = Database.connect();
				PreparedStatement columns = c.prepareStatement("UPDATE stub.columns SET ucd = ?, utype = ?, flags = ?, "
						+ "indexed = ? WHERE table_name = ? AND column_name = ?");
				PreparedStatement tables = c.prepareStatement("UPDATE stub.tables SET flags = BITAND(flags, -2) + ? "
						+ "WHERE table_name = ?")) {
			for (int i = 0; i < names.size(); i++) {
				String table = owned(c, names.get(i));
				int all = 0;
				for (String line : params.all("COLUMNS").get(i).split("\n")) {
					String[] fields = line.split("\t", -1);
					int flags = Integer.parseInt(fields[3]);
					columns.setString(1, fields[1].isEmpty() ? null : fields[1]);
					columns.setString(2, fields[2].isEmpty() ? null : fields[2]);
					columns.setInt(3, flags);
					columns.setInt(4, Boolean.parseBoolean(fields[4]) ? 1 : 0);
					columns.setString(5, table);
					columns.setString(6, fields[0]);
					columns.executeUpdate();
					all |= flags;
				}
				tables.setInt(1, (all & 3) == 3 ? 1 : 0);
				tables.setString(2, table);
				tables.executeUpdate();
			}
		}
		StubServer.send(exchange, 200, "text/plain", "OK");
	}

	/**
	 * Makes a table of the current user from a result and adds it to TAP_SCHEMA with the flags, and
	 * 1 (positional) when it has RA and Dec columns (UCD pos.eq.ra and pos.eq.dec, else the names
	 * ra and dec), which are flagged Ra and Dec.
	 */
	static void create(String name, Result result, String description, int flags) throws SQLException {
		String schema = schema();
		String table = name.trim().toLowerCase();
		if (!table.matches("[a-z]\\w*")) {
			throw new IllegalArgumentException("Invalid table name '" + name + "': a letter, then letters, digits or _");
		}
		int ra = position(result, "ra");
		int dec = position(result, "dec");
		try (Connection c = Database.connect(); Statement s = c.createStatement()) {
			if (!exists(c, "SELECT 1 FROM stub.schemas WHERE schema_name = ?", schema)) {
				s.execute("CREATE SCHEMA " + schema);
				s.execute("GRANT SELECT ON SCHEMA " + schema + " TO reader");
				Database.schema(schema, "Tables of the user " + StubServer.getUser());
			}
			if (exists(c, "SELECT 1 FROM stub.tables WHERE table_name = ?", schema + "." + table)) {
				throw new IllegalArgumentException("The table " + schema + "." + table + " exists already");
			}
			StringJoiner columns = new StringJoiner(", ");
			StringJoiner values = new StringJoiner(", ");
			for (Result.Column column : result.columns) {
				columns.add("\"" + column.name.toLowerCase().replace("\"", "\"\"") + "\" "
						+ SQL_TYPES.getOrDefault(column.datatype, "VARCHAR"));
				values.add("?");
			}
			s.execute("CREATE TABLE " + schema + "." + table + "(" + columns + ")");
			try (PreparedStatement p = c.prepareStatement("INSERT INTO " + schema + "." + table + " VALUES (" + values + ")")) {
				for (Object[] row : result.rows) {
					for (int i = 0; i < row.length; i++) p.setObject(i + 1, row[i]);
					p.addBatch();
				}
				p.executeBatch();
			}
		}
		Database.describe(schema, table, description, flags | (ra >= 0 && dec >= 0 ? 1 : 0));
		try (Connection c = Database.connect(); PreparedStatement p = c.prepareStatement("UPDATE stub.columns SET ucd = ?, "
				+ "unit = ?, description = ?, flags = ?, indexed = ? WHERE table_name = ? AND column_name = ?")) {
			for (int i = 0; i < result.columns.size(); i++) {
				Result.Column column = result.columns.get(i);
				int flag = i == ra ? 1 : i == dec ? 2 : 0;
				p.setString(1, column.ucd);
				p.setString(2, column.unit);
				p.setString(3, column.description);
				p.setInt(4, flag);
				p.setInt(5, flag == 0 ? 0 : 1);
				p.setString(6, schema + "." + table);
				p.setString(7, column.name.toLowerCase());
				p.executeUpdate();
			}
		}
	}

	/** The current user's schema; only a signed-in user has one. */
	static String schema() {
		if (StubServer.getUser() == null) throw new IllegalArgumentException("Only a signed-in user has tables of their own");
		return "user_" + StubServer.getUser();
	}

	/** The qualified name of a table of the current user, in lower case; else an error. */
	private static String owned(Connection c, String name) throws SQLException {
		String table = name.trim().toLowerCase();
		if (!table.startsWith(schema() + ".") || !exists(c, "SELECT 1 FROM stub.tables WHERE table_name = ?", table)) {
			throw new IllegalArgumentException("No table of yours is called " + name);
		}
		return table;
	}

	private static boolean exists(Connection c, String query, String value) throws SQLException {
		try (PreparedStatement p = c.prepareStatement(query)) {
			p.setString(1, value);
			try (ResultSet r = p.executeQuery()) {
				return r.next();
			}
		}
	}

	/** The first column whose UCD is pos.eq.&lt;coordinate&gt;, else the one named so; -1 when none is. */
	private static int position(Result result, String coordinate) {
		for (int i = 0; i < result.columns.size(); i++) {
			String ucd = result.columns.get(i).ucd;
			if (ucd != null && ucd.toLowerCase().startsWith("pos.eq." + coordinate)) return i;
		}
		for (int i = 0; i < result.columns.size(); i++) {
			if (result.columns.get(i).name.equalsIgnoreCase(coordinate)) return i;
		}
		return -1;
	}

	/** The columns and rows of a table that STIL read. */
	private static Result read(StarTable table) throws IOException {
		Result result = new Result();
		for (int i = 0; i < table.getColumnCount(); i++) {
			ColumnInfo info = table.getColumnInfo(i);
			Result.Column column = new Result.Column();
			column.name = info.getName();
			column.datatype = DATATYPES.getOrDefault(info.getContentClass(), "char");
			column.ucd = info.getUCD();
			column.unit = info.getUnitString();
			column.description = info.getDescription();
			result.columns.add(column);
		}
		try (RowSequence rows = table.getRowSequence()) {
			while (rows.next()) result.rows.add(rows.getRow());
		}
		return result;
	}

	/** The fields of a multipart form, by name ignoring case. */
	static Map<String, FileItem> form(HttpExchange exchange) throws FileUploadException {
		Map<String, FileItem> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (FileItem item : new FileUpload(new DiskFileItemFactory()).parseRequest(new RequestContext() {
			public String getCharacterEncoding() {
				return "UTF-8";
			}

			public String getContentType() {
				return exchange.getRequestHeaders().getFirst("Content-Type");
			}

			public int getContentLength() {
				return -1;
			}

			public InputStream getInputStream() {
				return exchange.getRequestBody();
			}
		})) {
			form.put(item.getFieldName(), item);
		}
		return form;
	}
}
