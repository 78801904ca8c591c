/*
 * Builds a three-tab panel holding the basic search form, the ADQL editor and the results area,
 * and lets the presenter switch between them. The constructor fills in defaults for a missing
 * actions handler and table-info widget, then hands off to initView, which creates the panels,
 * gives each a DOM id and adds them to the tab panel in a fixed order. Tab titles come from an
 * optional caller array, falling back per index to built-in defaults. Each show method selects a
 * tab and forces an immediate layout; the ADQL variants also push a query into the editor or
 * refresh it.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.SearchRadiusValue;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TreeAction;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.JobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.def.DefaultJobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.TapGuiSearchPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.AdqlSearchPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.SearchFormPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.tableselector.def.view.TableSelectionPanel;

import java.util.List;

public class TapGuiSearchPanel extends Composite implements TapGuiSearchPresenter.View {

    /**
     * Inserted after the caller's baseId in every DOM id set here, and passed on as the id prefix
     * of each child panel.
     */
    private static final String GWT_BASE_ID = "CataloguePanel-";

	public static final String DEFAULT_TAB_TITLE_SIMPLE_FORM =  "Basic";
	public static final String DEFAULT_TAB_TITLE_ADQL_FORM =  "Advanced (ADQL)";
	public static final String DEFAULT_TAB_TITLE_RESULTS =  "Results";

    private SearchFormPanel searchFormPanel;
	private AdqlSearchPanel adqlSearchPanel;
	private TapGuiSearchResultsPanel searchResultsPanel;

	private TabLayoutPanel searchTabs;
	private Widget resultsExtraInfo;

	/**
	 * A null jobTableActionsHandler is replaced by DefaultJobTableActionsHandler and a null
	 * extraTableInfo by a new TableSelectionPanel; resultsExtraInfo is kept as given, even when
	 * null. The job page size handed to the ADQL panel is fixed at 20.
	 */
	public TapGuiSearchPanel(String baseId, String tapContext, String appTitle, Widget extraTableInfo, Widget resultsExtraInfo, JobTableActionsHandler jobTableActionsHandler, List<TreeAction> defaultTreeActions, String vospaceFolder, SearchRadiusValue searchRadiusDefaultValue, String[] defaultTabTitles) {

		int defaultJobPageSize = 20;

		this.resultsExtraInfo = resultsExtraInfo;

		if(jobTableActionsHandler == null) {
			jobTableActionsHandler = new DefaultJobTableActionsHandler();
		}

		if(extraTableInfo == null) {
			extraTableInfo = new TableSelectionPanel(baseId);
		}

		initView(baseId, tapContext, defaultJobPageSize, appTitle, extraTableInfo, jobTableActionsHandler, defaultTreeActions, vospaceFolder, searchRadiusDefaultValue, defaultTabTitles);
	}

	private void initView(String baseId, String tapContext, int jobPageSize, String appTitle, Widget extraTableInfo, JobTableActionsHandler actionsHandler, List<TreeAction> defaultTreeActions, String vospaceFolder, SearchRadiusValue searchRadiusDefaultValue, String[] defaultTabTitles) {
		// Ids are built as baseId + "CataloguePanel-" + suffix, so a baseId of "app-" gives
		// "app-CataloguePanel-SearchFormPanel-searchFormPanel".
		searchFormPanel = new SearchFormPanel(baseId + GWT_BASE_ID, tapContext, extraTableInfo, searchRadiusDefaultValue);
		searchFormPanel.getElement().setId(baseId + GWT_BASE_ID + "SearchFormPanel-searchFormPanel");
		adqlSearchPanel = new AdqlSearchPanel(baseId + GWT_BASE_ID, tapContext, jobPageSize, appTitle, actionsHandler, defaultTreeActions, vospaceFolder);
		adqlSearchPanel.getElement().setId(baseId + GWT_BASE_ID + "AdqlSearchPanel-adqlSearchPanel");
		searchResultsPanel = new TapGuiSearchResultsPanel(baseId + GWT_BASE_ID);
		searchResultsPanel.getElement().setId(baseId + GWT_BASE_ID + "SearchResultsPanel-searchResultsPanel");

		// The tab bar is 40 px high.
		searchTabs = new TabLayoutPanel(40,Style.Unit.PX);
		searchTabs.getElement().setId(baseId + GWT_BASE_ID + "TabLayoutPanel-searchTabs");
		searchTabs.getElement().getStyle().setMarginRight(10, Style.Unit.PX);

		// Indices 0, 1 and 2 must match the order in which the panels are added below, since each
		// title is paired with its panel by that order.
		String simpleFormTabTitle = getTabTitle(defaultTabTitles, 0);
		String adqlFormTabTitle = getTabTitle(defaultTabTitles, 1);
		String resultsTabTitle = getTabTitle(defaultTabTitles, 2);

		searchTabs.getElement().getStyle().setBackgroundColor("#ffffff");
		searchTabs.add(searchFormPanel, simpleFormTabTitle);
		// getTabWidget can only find the tab header after the panel has been added, so each id is
		// set right after its add call.
		searchTabs.getTabWidget(searchFormPanel).getElement().setId(baseId + GWT_BASE_ID + "TabLayoutPanel-searchFormPanel");
		searchTabs.add(adqlSearchPanel, adqlFormTabTitle);
		searchTabs.getTabWidget(adqlSearchPanel).getElement().setId(baseId + GWT_BASE_ID + "TabLayoutPanel-adqlSearchPanel");
		searchTabs.add(searchResultsPanel, resultsTabTitle);
		searchTabs.getTabWidget(searchResultsPanel).getElement().setId(baseId + GWT_BASE_ID + "TabLayoutPanel-searchResultsPanel");
		
		// initWidget runs last, after all three tabs exist, so the composite wraps the finished
		// tab panel.
		initWidget(searchTabs);
	}
	
	/**
	 * Uses the caller's entry when the array exists, the index is in range and the entry is
	 * non-null; otherwise it uses the default. For {"Query", null}, index 0 gives "Query", index 1
	 * gives "Advanced (ADQL)" and index 2, being out of range, gives "Results". An empty string in
	 * the array is kept as is.
	 */
	private String getTabTitle(String[] defaultTabTitles, int index) {
		final String tabTitle;
		if (defaultTabTitles != null && index >= 0 && index < defaultTabTitles.length) {
			String tabTitleCandidate = defaultTabTitles[index];
			if (tabTitleCandidate != null) {
				tabTitle = tabTitleCandidate;
			} else {
				tabTitle = getDefaultTabTitle(index);
			} 
		} else {
			tabTitle = getDefaultTabTitle(index);
		}
		return tabTitle;
	}

	/**
	 * Gets the default tab title.
	 * See {@link #DEFAULT_TAB_TITLE_SIMPLE_FORM}, {@link #DEFAULT_TAB_TITLE_ADQL_FORM}, {@link #DEFAULT_TAB_TITLE_RESULTS}.
	 * @param index a value between 0 and 2. 0 to show the title of the tab with the simple form. 1 to show the title of the tab with the ADQL form.
	 * 2 to show the title of the tab to show the results.
	 * @return an string with the default tab title according to the parameter <code>index</code>.
	 */
	private String getDefaultTabTitle(int index) {
		String tabTitle;
		switch (index) {
		case 0:
			tabTitle = DEFAULT_TAB_TITLE_SIMPLE_FORM;
			break;
		case 1:
			tabTitle = DEFAULT_TAB_TITLE_ADQL_FORM;
			break;
		case 2:
			tabTitle = DEFAULT_TAB_TITLE_RESULTS;
			break;
		// Any index outside 0–2 gets an empty title.
		default:
			tabTitle = "";
			break;
		}
		return tabTitle;
	}
	

    public void doShowFormPanel() {
    	doShowPanel(searchFormPanel);
    }
    
    public void doShowAdqlSearchPanel() {
    	doShowPanel(adqlSearchPanel);
    	adqlSearchPanel.refreshEditor();
    }
    
    /**
     * The ADQL tab is selected first, and the query is set before the editor is refreshed.
     */
    public void doShowAdqlSearchPanel(String adqlQuery) {
    	doShowPanel(adqlSearchPanel);
    	adqlSearchPanel.setQuery(adqlQuery);
    	adqlSearchPanel.refreshEditor();
    }

    public void doShowResultsPanel() {
    	doShowPanel(searchResultsPanel);
    }
    
    /**
     * No checks are made; every call returns true.
     */
    public boolean doValidateSearchForm() {
        return true;
    }
    
    public TapGuiSearchResultsPanel getSearchResults() {
    	return searchResultsPanel;
    }
    
    public AdqlSearchPanel getAdqlSearchPanel() {
    	return adqlSearchPanel;
    }

    public SearchFormPanel getSearchFormPanel() {
    	return searchFormPanel;
    }

    @Override
	public HasClickHandlers getSearchSubmitButton() {
		return searchFormPanel.getSearchButton();
	}

    public TabLayoutPanel getTabs() {
		return searchTabs;
	}

	public void refreshAdqlEditor() {
		adqlSearchPanel.refreshEditor();
	}

	/**
	 * forceLayout makes the tab panel lay out at once, not on a later deferred pass, so the
	 * selected panel is sized as soon as this returns.
	 */
	private void doShowPanel(Widget panel) {
    	searchTabs.selectTab(panel);
    	searchTabs.forceLayout();
	}

	public Widget getResultsExtraInfo() {
		return resultsExtraInfo;
	}


}
