package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.parser.metadata.TapExternalLinkInfo;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.DefaultTableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.JobPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.QueryPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.TableTreePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.SearchFormPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.TapGuiSearchResultsPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.AdqlSearchPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.SearchFormPanel;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableRowColumnDelegateHandler;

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

		if (tableRestrictionsHandler == null) {
			tableRestrictionsHandler = new DefaultTableRestrictionsHandler();
		}

		// The metadata is loaded once, after every presenter that listens to it is created.
		TableData tableData = new TableData(tapContext);
		AdqlSearchPanel adqlSearchPanel = view.getAdqlSearchPanel();

		new SearchFormPresenter(baseId, tapContext, eventBus, view.getSearchFormPanel(), tableSelector, tableRestrictionsHandler, tableData);
		new QueryPresenter(tapContext, eventBus, adqlSearchPanel.getQueryPanel());
		new TableTreePresenter(baseId, tapContext, eventBus, adqlSearchPanel.getTableTreePanel(), tableRestrictionsHandler, tableData);
		new JobPresenter(tapContext, eventBus, adqlSearchPanel.getJobsPanel(), adqlSearchPanel.getVospaceFolder());

		adqlSearchPanel.getQueryPanel().setTableData(tableData);
		tableData.loadTables();
	}
}
