package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbSchema;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataRow;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataTable;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.parser.json.JsonParserHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;

import obdavan.cl.adqleditor.client.AdqlTableColumnsListener;
import obdavan.cl.adqleditor.client.AdqlTablesDataSource;
import obdavan.cl.adqleditor.client.AdqlTablesListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The client's copy of the TAP metadata: schemas, tables and, once asked for, a table's columns.
 * They are read with synchronous ADQL queries on TAP_SCHEMA in JSON. Table names are qualified
 * ("schema.table") and looked up ignoring case.
 */
public class TableData implements AdqlTablesDataSource {

	private static final String ERROR_TITLE = "TAP METADATA ERROR";

	private String tapContext;

	private List<DbSchema> schemas = new ArrayList<DbSchema>();

	/** Tables and loaded columns, keyed by the lower-case qualified table name. */
	private Map<String, DbTable> tables = new HashMap<String, DbTable>();
	private Map<String, List<DbColumn>> columns = new HashMap<String, List<DbColumn>>();

	private List<AdqlTablesListener> tablesListeners = new ArrayList<AdqlTablesListener>();
	private List<AdqlTableColumnsListener> columnsListeners = new ArrayList<AdqlTableColumnsListener>();

	/** What is done with the rows of a query that succeeded. */
	private interface QueryCallback {
		void onResult(DataTable result);
	}

	public TableData(String tapContext) {
		this.tapContext = tapContext;
	}

	/**
	 * Loads the schemas, then the tables, replacing what was loaded before, then tells every
	 * table listener.
	 */
	public void loadTables() {
		runQuery("SELECT schema_name, description FROM TAP_SCHEMA.schemas ORDER BY schema_name", new QueryCallback() {
			@Override
			public void onResult(final DataTable schemaRows) {
				runQuery("SELECT schema_name, table_name, description, flags FROM TAP_SCHEMA.tables ORDER BY table_name", new QueryCallback() {
					@Override
					public void onResult(DataTable tableRows) {
						setTables(schemaRows, tableRows);
						for (AdqlTablesListener l : tablesListeners) {
							l.tableDataLoaded();
						}
					}
				});
			}
		});
	}

	/**
	 * Fills the schemas and tables from the rows of TAP_SCHEMA.schemas and TAP_SCHEMA.tables.
	 */
	void setTables(DataTable schemaRows, DataTable tableRows) {
		schemas.clear();
		tables.clear();
		columns.clear();
		Map<String, DbSchema> schemasByName = new HashMap<String, DbSchema>();
		for (DataRow row : schemaRows.getRows()) {
			DbSchema schema = new DbSchema(row.get("schema_name"), row.get("description"));
			schemas.add(schema);
			schemasByName.put(schema.getName(), schema);
		}
		for (DataRow row : tableRows.getRows()) {
			DbTable table = new DbTable(row.get("table_name"), row.get("schema_name"), row.get("description"), getInt(row.get("flags")));
			tables.put(table.getName().toLowerCase(), table);
			DbSchema schema = schemasByName.get(table.getSchemaName());
			if (schema != null) {
				schema.getTables().add(table);
			}
		}
	}

	/**
	 * Loads the columns of a known table, then tells every column listener, with the name as
	 * given. A table that is not in the metadata is not asked for.
	 */
	@Override
	public void loadColumnsForTable(final String qualifiedTableName) {
		DbTable table = getTable(qualifiedTableName);
		if (table == null) {
			return;
		}
		final String key = table.getName().toLowerCase();
		runQuery("SELECT column_name, description, unit, ucd, utype, datatype, principal, indexed, flags"
				+ " FROM TAP_SCHEMA.columns WHERE table_name = '" + table.getName().replace("'", "''") + "'", new QueryCallback() {
			@Override
			public void onResult(DataTable result) {
				setColumns(key, result);
				for (AdqlTableColumnsListener l : columnsListeners) {
					l.tableColumnsDataLoaded(qualifiedTableName);
				}
			}
		});
	}

	/**
	 * Keeps the columns of a table from the rows of TAP_SCHEMA.columns.
	 */
	void setColumns(String key, DataTable columnRows) {
		List<DbColumn> list = new ArrayList<DbColumn>();
		for (DataRow row : columnRows.getRows()) {
			list.add(new DbColumn(row.get("column_name"), row.get("description"), row.get("unit"), row.get("ucd"),
					row.get("utype"), row.get("datatype"), "1".equals(row.get("principal")),
					"1".equals(row.get("indexed")), getInt(row.get("flags"))));
		}
		columns.put(key, list);
	}

	@Override
	public boolean areTableColumnsLoaded(String qualifiedTableName) {
		return columns.containsKey(qualifiedTableName.toLowerCase());
	}

	/**
	 * The completions of what the user typed, whole, ignoring case: "a" gives the schemas starting
	 * with "a", "s.t" the tables of s starting with "t" ("s.table"), "s.t.c" the loaded columns of
	 * s.t starting with "c" ("s.t.column"). Never null.
	 */
	@Override
	public List<String> getKeyword(String keyword) {
		List<String> matches = new ArrayList<String>();
		if (keyword == null) {
			return matches;
		}
		String[] parts = keyword.split("\\.", -1);
		String prefix = parts[parts.length - 1].toLowerCase();
		if (parts.length == 1) {
			for (DbSchema schema : schemas) {
				if (schema.getName().toLowerCase().startsWith(prefix)) {
					matches.add(schema.getName());
				}
			}
		} else if (parts.length == 2) {
			for (DbSchema schema : schemas) {
				if (!schema.getName().equalsIgnoreCase(parts[0])) {
					continue;
				}
				for (DbTable table : schema.getTables()) {
					if (table.getName().substring(schema.getName().length() + 1).toLowerCase().startsWith(prefix)) {
						matches.add(table.getName());
					}
				}
			}
		} else if (parts.length == 3) {
			DbTable table = getTable(parts[0] + "." + parts[1]);
			if (table != null) {
				for (DbColumn column : getColumnsForTable(table.getName())) {
					if (column.getName().toLowerCase().startsWith(prefix)) {
						matches.add(table.getName() + "." + column.getName());
					}
				}
			}
		}
		return matches;
	}

	@Override
	public void addTableListener(AdqlTablesListener l) {
		tablesListeners.add(l);
	}

	@Override
	public void addTableColumnsListener(AdqlTableColumnsListener l) {
		columnsListeners.add(l);
	}

	public List<DbSchema> getSchemas() {
		return schemas;
	}

	/**
	 * Null when the table is not in the metadata.
	 */
	public DbTable getTable(String qualifiedName) {
		return tables.get(qualifiedName.toLowerCase());
	}

	/**
	 * The loaded columns of a table; empty when they are not loaded.
	 */
	public List<DbColumn> getColumnsForTable(String qualifiedName) {
		List<DbColumn> list = columns.get(qualifiedName.toLowerCase());
		return (list == null) ? new ArrayList<DbColumn>() : list;
	}

	/**
	 * The qualified names of the tables of the user's schema, in the order they were loaded;
	 * empty for a null schema.
	 */
	public Set<String> getUserQualifiedTableNames(String userSchema) {
		Set<String> names = new LinkedHashSet<String>();
		for (DbSchema schema : schemas) {
			if (schema.getName().equals(userSchema)) {
				for (DbTable table : schema.getTables()) {
					names.add(table.getName());
				}
			}
		}
		return names;
	}

	private static int getInt(String value) {
		return (value == null) ? 0 : Integer.parseInt(value.trim());
	}

	/**
	 * Runs a synchronous ADQL query in JSON. A failure is logged and shown in the error dialog.
	 */
	private void runQuery(String adql, final QueryCallback callback) {
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, TapURLBuilder.buildTapSyncURL(tapContext));
		builder.setHeader("Content-Type", "application/x-www-form-urlencoded");
		String data = "REQUEST=doQuery&LANG=ADQL&FORMAT=json&QUERY=" + URL.encodeQueryString(adql);
		try {
			builder.sendRequest(data, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					if (200 == response.getStatusCode()) {
						callback.onResult(JsonParserHandlerFactory.getHandler().parseVoResults(response.getText()));
					} else {
						showError(UwsErrorMessageParser.parseTapErrorMessage(response.getText()));
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					showError(new UwsErrorMsgItem(ERROR_TITLE, exception.getMessage()));
				}
			});
		} catch (RequestException e) {
			showError(new UwsErrorMsgItem(ERROR_TITLE, e.getMessage()));
		}
	}

	private void showError(UwsErrorMsgItem item) {
		Log.error("Couldn't load the TAP metadata: " + item.getMessage());
		UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(item);
	}
}
