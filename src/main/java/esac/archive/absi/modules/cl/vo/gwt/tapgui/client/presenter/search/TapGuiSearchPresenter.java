/*
 * Wires the basic form, the ADQL tab and the results tabs together. The constructor builds one
 * TableData and hands it to the form presenter, the table tree presenter and the query panel. It
 * then registers its handlers and only after that starts loading the metadata. Results tabs come
 * into showResults by two paths: a click on the form's submit button, and a JobEvent that asks for
 * a job's stored results. A QueryFormEvent switches the view between the basic form and the ADQL
 * editor.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.presenter.TablePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.parser.metadata.TapExternalLinkInfo;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.view.TableView;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.DefaultTableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.JobPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.QueryPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.TableTreePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.SearchFormPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.QueryFormEvent;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.handlers.QueryFormEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.TapGuiSearchResultsPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.AdqlSearchPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.SearchFormPanel;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableDataProvider;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableRow;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableRowColumnDelegateHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.JobEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.JobEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants.OutputFormat;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;

import java.util.Map;

/**
 * The root presenter of the TAP GUI: it creates the presenters of the basic form and of the ADQL
 * tab, and loads the TAP metadata they share.
 */
public class TapGuiSearchPresenter {

	public static interface View {
		public void doShowFormPanel();
		public void doShowAdqlSearchPanel();
		public void doShowAdqlSearchPanel(String adqlQuery);
		public void doShowResultsPanel();
		public boolean doValidateSearchForm();
		public TapGuiSearchResultsPanel getSearchResults();
		public AdqlSearchPanel getAdqlSearchPanel();
		public SearchFormPanel getSearchFormPanel();
		public HasClickHandlers getSearchSubmitButton();
		public TabLayoutPanel getTabs();
		public void refreshAdqlEditor();
		public Widget getResultsExtraInfo();
	}

	/** Rows of a results table a page. */
	public static final int RESULTS_PAGE_SIZE = 20;

	private String baseId;
	private String tapContext;
	private View view;
	/**
	 * The same selector the form presenter drives; the submit handler reads its selected table for
	 * the tab title.
	 */
	private TableSelectorHandler tableSelector;
	private SearchFormPresenter searchFormPresenter;
	/**
	 * Handed to every results TablePresenter that showResults creates.
	 */
	private Map<String, TableRowColumnDelegateHandler> queryResultsDelegatesMap;

	/**
	 * A null tableRestrictionsHandler is replaced by a DefaultTableRestrictionsHandler.
	 */
	public TapGuiSearchPresenter(
			String baseId,
			String appid,
			String tapContext,
			String appVersion,
			EventBus eventBus,
			View view,
			TableRestrictionsHandler tableRestrictionsHandler,
			TapExternalLinkInfo tapExternalLinkInfo,
			TableSelectorHandler tableSelector,
			Map<String, TableRowColumnDelegateHandler> queryResultsDelegatesMap) {

		this.baseId = baseId;
		this.tapContext = tapContext;
		this.view = view;
		this.tableSelector = tableSelector;
		this.queryResultsDelegatesMap = queryResultsDelegatesMap;

		// The same handler, given or default, goes to both the form presenter and the tree
		// presenter, so they apply one set of restrictions.
		if (tableRestrictionsHandler == null) {
			tableRestrictionsHandler = new DefaultTableRestrictionsHandler();
		}

		// The metadata is loaded once, after every presenter that listens to it is created.
		TableData tableData = new TableData(tapContext);
		AdqlSearchPanel adqlSearchPanel = view.getAdqlSearchPanel();

		searchFormPresenter = new SearchFormPresenter(baseId, tapContext, eventBus, view.getSearchFormPanel(), tableSelector, tableRestrictionsHandler, tableData);
		// The ADQL tab's presenters are not kept in fields; this class reaches them only through
		// the event bus and the static members of JobPresenter.
		new QueryPresenter(tapContext, eventBus, adqlSearchPanel.getQueryPanel());
		new TableTreePresenter(baseId, tapContext, eventBus, adqlSearchPanel.getTableTreePanel(), tableRestrictionsHandler, tableData);
		new JobPresenter(tapContext, eventBus, adqlSearchPanel.getJobsPanel(), adqlSearchPanel.getVospaceFolder());

		// The query panel gets the same TableData before loadTables runs below.
		adqlSearchPanel.getQueryPanel().setTableData(tableData);
		bind(eventBus);
		tableData.loadTables();
	}

	private void bind(EventBus eventBus) {
		// A valid form opens its results in a new tab, titled with the table's name.
		view.getSearchSubmitButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				String adqlQuery = searchFormPresenter.getAdqlQuery();
				// When the form gives no query nothing happens. Otherwise no results URL is
				// passed, so the new tab runs the query itself.
				if (adqlQuery != null) {
					showResults(tableSelector.getSelectedTable().getName(), adqlQuery, null);
				}
			}
		});

		eventBus.addHandler(QueryFormEvent.TYPE, new QueryFormEventHandler() {
			@Override
			public void onEvent(QueryFormEvent event) {
				// Any other action opens the ADQL tab with the event's query, which can be null
				// when the job had no query parameter.
				if (event.getAction() == QueryFormEvent.Action.SHOW_BASIC_QUERY_FORM) {
					view.doShowFormPanel();
				} else {
					view.doShowAdqlSearchPanel(event.getQuery());
				}
			}
		});

		// The first rows of a job's stored results, in a new tab titled with the job's name.
		eventBus.addHandler(JobEvent.TYPE, new JobEventHandler() {
			@Override
			public void onEvent(JobEvent event) {
				if (JobPresenter.ACTION_SHOW_RESULTS.equals(event.getAction())) {
					Job job = event.getJob();
					// A job with no name is titled by its id. The tab gets the job's "query"
					// parameter together with the URL of the job's results in JSON.
					showResults(job.getName() == null ? job.getId() : job.getName(), JobPresenter.getParameter(job, "query"),
							UwsURLBuilder.buildJobResults(tapContext, job.getId(), OutputFormat.json.name()));
				}
			}
		});
	}

	/**
	 * Opens a new results tab with the given title, showing the rows of the ADQL query, or, when
	 * resultsUrl is set, the first rows of the stored result there.
	 */
	public void showResults(String title, String adqlQuery, String resultsUrl) {
		// The counter as it is before the tab is added makes the table's id prefix: baseId "tap"
		// and counter 3 give "tapResults-3-".
		int counter = view.getSearchResults().getCurrentCounter();
		// index is the new tab's position, where the table is placed on the next lines.
		int index = view.getSearchResults().addResultTab(title, adqlQuery);
		TableDataProvider<TableRow> dataProvider = new TableDataProvider<TableRow>();
		TableView<TableRow> table = new TableView<TableRow>(baseId + "Results-" + counter + "-", null, dataProvider, RESULTS_PAGE_SIZE);
		view.getSearchResults().addTableToResultTab(table, index);
		// The presenter gets both the query and the URL. Each tab has its own data provider and
		// table, shown RESULTS_PAGE_SIZE rows a page.
		new TablePresenter(tapContext, table, dataProvider, adqlQuery, resultsUrl, queryResultsDelegatesMap);
		// The results panel is brought to the front last, after the tab already holds its table.
		view.doShowResultsPanel();
	}
}
