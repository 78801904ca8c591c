// Part of the stand-in for the archive's TAP/UWS service (not the real one): a query result and the
// formats it is written in (VOTable, CSV, JSON, FITS).
package stubs.tap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The columns and rows of a query, kept so that they can be written in any format. */
final class Result {

	/** One column: its name, VOTable datatype and arraysize, and the TAP_SCHEMA metadata of a table column. */
	static final class Column {
		String name;
		String datatype;
		String arraysize;
		String ucd;
		String utype;
		String unit;
		String description;
	}

	private static final Map<String, String> MIME = Map.of("votable", "application/x-votable+xml",
			"votable_plain", "application/x-votable+xml", "csv", "text/csv", "json", "application/json",
			"fits", "application/fits");

	final List<Column> columns = new ArrayList<>();
	final List<Object[]> rows = new ArrayList<>();
	/** Whether rows were left out because of MAXREC. */
	boolean overflow;

	/** The format named by a FORMAT parameter, votable when none is given. */
	static String format(String format) {
		String name = format == null ? "votable" : format.toLowerCase();
		if (!MIME.containsKey(name)) throw new IllegalArgumentException("Unsupported FORMAT: " + format);
		return name;
	}

	static String mime(String format) {
		return MIME.get(format);
	}

	/** Reads the rows of a query, at most maxrec of them when maxrec is not negative. */
	static Result read(ResultSet rs, int maxrec) throws SQLException {
		Result result = new Result();
		ResultSetMetaData m = rs.getMetaData();
		try (Connection c = Database.connect(); PreparedStatement p = c.prepareStatement(
				"SELECT ucd, utype, unit, description FROM stub.columns WHERE table_name = ? AND column_name = ?")) {
			for (int i = 1; i <= m.getColumnCount(); i++) {
				Column column = new Column();
				column.name = m.getColumnLabel(i);
				column.datatype = datatype(m.getColumnType(i));
				// Every column mapped to char gets arraysize "*", so VOTable readers take it as a
				// string of any length instead of a single character.
				column.arraysize = column.datatype.equals("char") ? "*" : null;
				p.setString(1, m.getSchemaName(i) + "." + m.getTableName(i));
				p.setString(2, m.getColumnName(i));
				try (ResultSet d = p.executeQuery()) {
					if (d.next()) {
						column.ucd = d.getString(1);
						column.utype = d.getString(2);
						column.unit = d.getString(3);
						column.description = d.getString(4);
					}
				}
				result.columns.add(column);
			}
		}
		while (rs.next()) {
			// Sync asks the driver for maxrec + 1 rows, so reaching maxrec with a row still left
			// sets overflow. With maxrec 0 the first row trips it, giving no rows and overflow
			// set. With -1 the size never matches, so every row is read.
			if (result.rows.size() == maxrec) {
				result.overflow = true;
				break;
			}
			Object[] row = new Object[result.columns.size()];
			for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1);
			result.rows.add(row);
		}
		return result;
	}

	private static String datatype(int sqlType) {
		switch (sqlType) {
		case Types.BIGINT:
			return "long";
		case Types.INTEGER:
			return "int";
		case Types.SMALLINT:
		case Types.TINYINT:
			return "short";
		case Types.REAL:
			return "float";
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.DECIMAL:
		case Types.NUMERIC:
			return "double";
		case Types.BOOLEAN:
			return "boolean";
		default:
			return "char";
		}
	}

	private static String text(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	/** The result written in a format (see format()). */
	byte[] write(String format) throws IOException {
		switch (format) {
		case "csv":
			return csv().getBytes(StandardCharsets.UTF_8);
		case "json":
			return json().getBytes(StandardCharsets.UTF_8);
		case "fits":
			return fits();
		default:
			return votable().getBytes(StandardCharsets.UTF_8);
		}
	}

	private String csv() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < columns.size(); i++) out.append(i > 0 ? "," : "").append(csv(columns.get(i).name));
		out.append("\r\n");
		for (Object[] row : rows) {
			for (int i = 0; i < row.length; i++) out.append(i > 0 ? "," : "").append(csv(text(row[i])));
			out.append("\r\n");
		}
		return out.toString();
	}

	private static String csv(String value) {
		if (value == null) return "";
		return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
	}

	/** {"metadata":[{name, datatype, ...}], "data":[[cell, ...]]}; every cell that is not null is a string. */
	private String json() {
		StringBuilder out = new StringBuilder("{\"metadata\":[");
		for (int i = 0; i < columns.size(); i++) {
			Column c = columns.get(i);
			out.append(i > 0 ? "," : "").append("{\"name\":").append(json(c.name))
					.append(",\"datatype\":").append(json(c.datatype)).append(",\"arraysize\":").append(json(c.arraysize))
					.append(",\"ucd\":").append(json(c.ucd)).append(",\"utype\":").append(json(c.utype))
					.append(",\"unit\":").append(json(c.unit)).append(",\"description\":").append(json(c.description))
					.append('}');
		}
		out.append("],\"data\":[");
		for (int r = 0; r < rows.size(); r++) {
			out.append(r > 0 ? ",[" : "[");
			Object[] row = rows.get(r);
			for (int i = 0; i < row.length; i++) out.append(i > 0 ? "," : "").append(json(text(row[i])));
			out.append(']');
		}
		return out.append("]}").toString();
	}

	static String json(String value) {
		if (value == null) return "null";
		StringBuilder out = new StringBuilder("\"");
		for (char ch : value.toCharArray()) {
			if (ch == '"' || ch == '\\') out.append('\\').append(ch);
			else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
			else out.append(ch);
		}
		return out.append('"').toString();
	}

	private String votable() {
		StringBuilder out = new StringBuilder(VOTABLE).append("<INFO name=\"QUERY_STATUS\" value=\"OK\"/>\n<TABLE>\n");
		for (Column c : columns) {
			out.append("<FIELD name=\"").append(xml(c.name)).append("\" datatype=\"").append(c.datatype).append('"');
			if (c.arraysize != null) out.append(" arraysize=\"").append(c.arraysize).append('"');
			if (c.ucd != null) out.append(" ucd=\"").append(xml(c.ucd)).append('"');
			if (c.utype != null) out.append(" utype=\"").append(xml(c.utype)).append('"');
			if (c.unit != null) out.append(" unit=\"").append(xml(c.unit)).append('"');
			out.append(c.description == null ? "/>\n" : "><DESCRIPTION>" + xml(c.description) + "</DESCRIPTION></FIELD>\n");
		}
		out.append("<DATA><TABLEDATA>\n");
		for (Object[] row : rows) {
			out.append("<TR>");
			for (Object value : row) out.append("<TD>").append(value == null ? "" : xml(text(value))).append("</TD>");
			out.append("</TR>\n");
		}
		out.append("</TABLEDATA></DATA>\n</TABLE>\n");
		if (overflow) out.append("<INFO name=\"QUERY_STATUS\" value=\"OVERFLOW\"/>\n");
		return out.append("</RESOURCE>\n</VOTABLE>\n").toString();
	}

	private static final String VOTABLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<VOTABLE version=\"1.3\" xmlns=\"http://www.ivoa.net/xml/VOTable/v1.3\">\n<RESOURCE type=\"results\">\n";

	/** A VOTable that reports an error. */
	static byte[] votableError(String message) {
		return (VOTABLE + "<INFO name=\"QUERY_STATUS\" value=\"ERROR\">" + xml(message) + "</INFO>\n</RESOURCE>\n</VOTABLE>\n")
				.getBytes(StandardCharsets.UTF_8);
	}

	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A FITS file: an empty primary header and a binary table; nulls are TNULL values, NaN or blanks. */
	private byte[] fits() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuilder header = new StringBuilder();
		card(header, "SIMPLE", "T");
		card(header, "BITPIX", "8");
		card(header, "NAXIS", "0");
		card(header, "EXTEND", "T");
		end(header, bytes);
		int[] widths = new int[columns.size()];
		String[] forms = new String[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			switch (columns.get(i).datatype) {
			case "long": widths[i] = 8; forms[i] = "K"; break;
			case "int": widths[i] = 4; forms[i] = "J"; break;
			case "short": widths[i] = 2; forms[i] = "I"; break;
			case "float": widths[i] = 4; forms[i] = "E"; break;
			case "double": widths[i] = 8; forms[i] = "D"; break;
			case "boolean": widths[i] = 1; forms[i] = "L"; break;
			default:
				widths[i] = 1;
				for (Object[] row : rows) {
					if (row[i] != null) widths[i] = Math.max(widths[i], text(row[i]).getBytes(StandardCharsets.UTF_8).length);
				}
				forms[i] = widths[i] + "A";
			}
		}
		card(header, "XTENSION", "'BINTABLE'");
		card(header, "BITPIX", "8");
		card(header, "NAXIS", "2");
		card(header, "NAXIS1", String.valueOf(java.util.Arrays.stream(widths).sum()));
		card(header, "NAXIS2", String.valueOf(rows.size()));
		card(header, "PCOUNT", "0");
		card(header, "GCOUNT", "1");
		card(header, "TFIELDS", String.valueOf(columns.size()));
		for (int i = 0; i < columns.size(); i++) {
			card(header, "TTYPE" + (i + 1), quote(columns.get(i).name));
			card(header, "TFORM" + (i + 1), quote(forms[i]));
			if (columns.get(i).unit != null) card(header, "TUNIT" + (i + 1), quote(columns.get(i).unit));
			if ("KJI".contains(forms[i])) {
				// Each TNULL is the smallest value of its type, the same value the data loop
				// writes for null. For example, a J column gets -2147483648.
				long tnull = forms[i].equals("K") ? Long.MIN_VALUE : forms[i].equals("J") ? Integer.MIN_VALUE : Short.MIN_VALUE;
				card(header, "TNULL" + (i + 1), String.valueOf(tnull));
			}
		}
		end(header, bytes);
		DataOutputStream data = new DataOutputStream(bytes);
		int start = bytes.size();
		for (Object[] row : rows) {
			for (int i = 0; i < row.length; i++) {
				Object v = row[i];
				switch (forms[i]) {
				case "K": data.writeLong(v == null ? Long.MIN_VALUE : ((Number) v).longValue()); break;
				case "J": data.writeInt(v == null ? Integer.MIN_VALUE : ((Number) v).intValue()); break;
				case "I": data.writeShort(v == null ? Short.MIN_VALUE : ((Number) v).shortValue()); break;
				case "E": data.writeFloat(v == null ? Float.NaN : ((Number) v).floatValue()); break;
				case "D": data.writeDouble(v == null ? Double.NaN : ((Number) v).doubleValue()); break;
				case "L": data.writeByte(v == null ? 0 : (Boolean) v ? 'T' : 'F'); break;
				default:
					byte[] b = v == null ? new byte[0] : text(v).getBytes(StandardCharsets.UTF_8);
					data.write(b);
					data.write(new byte[widths[i] - b.length]);
				}
			}
		}
		// Pads the table data to a whole 2880-byte block. For example, 100 bytes of rows add 2780
		// zero bytes, and the outer % 2880 adds nothing when the size is already a multiple.
		data.write(new byte[(2880 - (bytes.size() - start) % 2880) % 2880]);
		return bytes.toByteArray();
	}

	private static String quote(String text) {
		return "'" + String.format("%-8s", text.replace("'", "''")) + "'";
	}

	private static void card(StringBuilder header, String keyword, String value) {
		// A quoted value starts right after "= ". Any other value is right-aligned in 20
		// characters, so it ends at column 30. The card is then padded or cut to exactly 80
		// characters.
		String card = String.format(value.startsWith("'") ? "%-8s= %s" : "%-8s= %20s", keyword, value);
		header.append(String.format("%-80.80s", card));
	}

	/** Ends a header and writes it, padded to a whole FITS block. */
	private static void end(StringBuilder header, ByteArrayOutputStream bytes) {
		header.append(String.format("%-80s", "END"));
		while (header.length() % 2880 != 0) header.append(' ');
		bytes.writeBytes(header.toString().getBytes(StandardCharsets.US_ASCII));
		header.setLength(0);
	}
}
