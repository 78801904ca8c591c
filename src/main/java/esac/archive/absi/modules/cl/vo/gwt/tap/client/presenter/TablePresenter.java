package esac.archive.absi.modules.cl.vo.gwt.tap.client.presenter;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataColumns;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataTable;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.pager.PageView;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.parser.json.JsonParserHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableDataProvider;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableRow;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewChanged;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewColumnsDescription;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewSortHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableRowColumnDelegateHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableRowLinkColumnFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableRowTextColumnFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Drives one table of results: the rows of an ADQL query, a page at a time, paged and sorted by
 * the server; or the first rows of a stored result (a job's), read once and paged and sorted here.
 * The columns are those of the first page that arrives.
 */
public class TablePresenter {

	/**
	 * The rows of a stored result that a table shows.
	 */
	private static final int STORED_RESULTS_ROWS = 2000;

	/**
	 * A paged table whose sorting and paging may be done by the server.
	 */
	public static interface View<T> extends PageView<T>, IsWidget {

		public void redraw();

		public void setMetadata(TableViewColumnsDescription columnsDescriptions);

		/** The header text of the sorted column. */
		public String getSortColumnName();

		/** The server's sort id of the sorted column. */
		public String getSortColumnId();

		public boolean getSortIsAscending();

		public void setTableViewSortHandler(TableViewSortHandler sortHandler);

		/** Asks the table's data provider for the rows of the given range again. */
		public void requestRedrawEvent(int start, int size);

		public void setNoData();

		public void setLoadingData();

		public void setMessage(String msg);

		public void setFadeMessage(String msg);

		public void cancelFadeMessage();
	}

	private String tapContext;
	private View<TableRow> view;
	private String adqlQuery;
	private String resultsUrl;
	/** The stored result's rows once read. */
	private List<TableRow> storedRows;
	/** The columns of the first page that arrived; null before. */
	private DataColumns columns;
	private Map<String, TableRowColumnDelegateHandler> columnDelegates;
	private int pageSize;

	/**
	 * Shows the rows of adqlQuery, or, when resultsUrl (a JSON result) is set, those of the result
	 * there, in the view, whose table takes its rows from dataProvider. The columns named in
	 * columnDelegates (may be null) are links whose clicks go to their delegate.
	 */
	public TablePresenter(String tapContext, View<TableRow> view, TableDataProvider<TableRow> dataProvider,
			String adqlQuery, String resultsUrl, Map<String, TableRowColumnDelegateHandler> columnDelegates) {
		this.tapContext = tapContext;
		this.view = view;
		this.adqlQuery = adqlQuery;
		this.resultsUrl = resultsUrl;
		this.columnDelegates = columnDelegates;
		bind(dataProvider);
	}

	private void bind(TableDataProvider<TableRow> dataProvider) {
		// A new sorting starts again from the first page.
		view.setTableViewSortHandler(new TableViewSortHandler() {
			@Override
			public void tableViewSortChanged(String columnName, boolean ascending, String sortId) {
				view.requestRedrawEvent(0, pageSize);
			}
		});
		// Set last: the provider asks at once for the rows the table shows.
		dataProvider.setTableViewChangeHandler(new TableViewChanged() {
			@Override
			public void tableViewChanged(int start, int length) {
				fetchData(start, length);
			}
		});
	}

	private void fetchData(final int start, final int length) {
		pageSize = length;
		if (storedRows != null) {
			showStoredRows(start, length);
			return;
		}
		view.setLoadingData();
		if (resultsUrl != null) {
			send(new UncachedRequestBuilder(RequestBuilder.GET, resultsUrl), null, start, length);
			return;
		}
		String data = QueryConstants.QUERY + "=" + URL.encodeQueryString(adqlQuery)
				+ "&" + QueryConstants.PAGE + "=" + (start / length)
				+ "&" + QueryConstants.PAGE_SIZE + "=" + length
				+ "&" + QueryConstants.RETURN_TYPE + "=" + QueryConstants.ReturnType.JSON;
		if (view.getSortColumnId() != null) {
			data += "&ORDER=" + URL.encodeQueryString(view.getSortColumnId() + (view.getSortIsAscending() ? " ASC" : " DESC"));
		}
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, TapURLBuilder.buildDataURL(tapContext));
		builder.setHeader("Content-Type", "application/x-www-form-urlencoded");
		send(builder, data, start, length);
	}

	private void send(RequestBuilder builder, String data, final int start, final int length) {
		try {
			builder.sendRequest(data, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					if (200 != response.getStatusCode()) {
						// The message is HTML, as the message dialogs show it.
						view.setMessage(new HTML(UwsErrorMessageParser.parseTapErrorMessage(response.getText()).getMessage()).getText());
						return;
					}
					DataTable table = JsonParserHandlerFactory.getHandler().parseVoResults(response.getText());
					if (columns == null) {
						columns = table.getDataColumns();
						view.setMetadata(describeColumns(columns));
					}
					if (resultsUrl != null) {
						storedRows = new ArrayList<TableRow>(table.getRows().subList(0, Math.min(table.getNumRows(), STORED_RESULTS_ROWS)));
						showStoredRows(start, length);
						return;
					}
					int total = (int) JSONParser.parseStrict(response.getText()).isObject().get("total").isNumber().doubleValue();
					view.setData(start, new ArrayList<TableRow>(table.getRows()), total);
				}

				@Override
				public void onError(Request request, Throwable exception) {
					view.setMessage("Error fetching the results: " + exception.getMessage());
				}
			});
		} catch (RequestException e) {
			Log.error("Couldn't request the results", e);
			view.setMessage("Error fetching the results: " + e.getMessage());
		}
	}

	/**
	 * A page of the stored rows, sorted on the view's sort column: empty cells first, numbers by
	 * value, other text by its characters.
	 */
	private void showStoredRows(int start, int length) {
		List<TableRow> rows = new ArrayList<TableRow>(storedRows);
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).getName().equals(view.getSortColumnId())) {
				final int column = i;
				final int order = view.getSortIsAscending() ? 1 : -1;
				Collections.sort(rows, new Comparator<TableRow>() {
					@Override
					public int compare(TableRow a, TableRow b) {
						return order * compareCells((String) a.getCell(column), (String) b.getCell(column));
					}
				});
				break;
			}
		}
		view.setData(start, new ArrayList<TableRow>(rows.subList(Math.min(start, rows.size()), Math.min(start + length, rows.size()))),
				rows.size());
	}

	private static int compareCells(String a, String b) {
		if (a == null || b == null) {
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		}
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/**
	 * Every column sorts on the server, or for a stored result here, by its name.
	 */
	private TableViewColumnsDescription describeColumns(DataColumns columns) {
		TableViewColumnsDescription description = new TableViewColumnsDescription(columns.size());
		description.setSortingAllowed(true);
		for (int i = 0; i < columns.size(); i++) {
			String name = columns.get(i).getName();
			TableRowColumnDelegateHandler delegate = (columnDelegates == null) ? null : columnDelegates.get(name);
			if (delegate == null) {
				description.setColumn(i, name, true, true, name, new TableRowTextColumnFactory(i, false), null);
			} else {
				description.setColumn(i, name, true, true, name, new TableRowLinkColumnFactory(i, name, delegate, true, null), null);
			}
		}
		return description;
	}
}
