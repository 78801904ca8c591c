/*
 * Holds the query results as closeable tabs, one TableResultsPanel per query, inset 8 px on each
 * side within a dock layout. addResultTab creates a tab and returns its index, and
 * addTableToResultTab later puts a table into the tab at that index. Ids for each new tab use the
 * tab panel's current counter, so tabs created at different counter values get distinct ids.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.LayoutPanel;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.view.TableView;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.HasSearchResult;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.table.TableResultsPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.tab.CloseableTabLayoutPanel;

public class TapGuiSearchResultsPanel extends Composite implements HasSearchResult {

	private static final String GWT_BASE_ID = "SearchResultsPanel-";

    // MAIN LAYOUT
    public static final int MAIN_LAYOUT_TOP_PANEL_HEIGHT_PX = 131;
    public static final int MAIN_LAYOUT_BOTTOM_PANEL_HEIGHT_PX = 40;

    // RESULTS LAYOUT
    public static final int SEARCH_RESULTS_LAYOUT_LEFT_PX = 8;
    public static final int SEARCH_RESULTS_LAYOUT_RIGHT_PX = 8;
    public static final int SEARCH_RESULTS_LAYOUT_TOP_PX = 8;
    public static final int SEARCH_RESULTS_LAYOUT_BOTTOM_PX = 8;
    /**
     * The tab bar of the closeable results tabs is 40 px high.
     */
    public static final int SEARCH_RESULTS_TAB_PANEL_HEIGHT_PX = 40;

	private CloseableTabLayoutPanel resultsTab;
	private String baseId;

    private static final String PANEL_WIDTH = "800px";

    
	public TapGuiSearchResultsPanel(String baseId) {
		this.baseId = baseId;
		initView(baseId);
	}

	/**
	 * The counter is read before the add, so with baseId "x-" and a counter of 3 the new panel
	 * gets prefix "x-SearchResultsPanel-3-" and id "x-SearchResultsPanel-TableResultsPanel-trp-3".
	 * The result is the widget count minus one, the index of the last tab, so with two tabs
	 * already open it returns 2.
	 */
	public int addResultTab(String title, String query) {
		int counter = resultsTab.getCurrentCounter();
		TableResultsPanel trp = new TableResultsPanel(baseId + GWT_BASE_ID + counter + "-");
		trp.getElement().setId(baseId + GWT_BASE_ID + "TableResultsPanel-trp-" + counter);
		resultsTab.add(trp, title, query);
		return (resultsTab.getWidgetCount() - 1);
	}
	
	public int getCurrentCounter() {
		return resultsTab.getCurrentCounter();
	}

	private void initView(String baseId) {
        
		// The dock panel has only a center child, the layout panel that holds the tabs.
		DockLayoutPanel generalPanel = new DockLayoutPanel(Style.Unit.PX);

        resultsTab = new CloseableTabLayoutPanel(baseId + GWT_BASE_ID, SEARCH_RESULTS_TAB_PANEL_HEIGHT_PX, Style.Unit.PX);
        resultsTab.getElement().setId(baseId + GWT_BASE_ID + "CloseableTabLayoutPanel-resultsTab");
        
        LayoutPanel  layoutPanel = new LayoutPanel();
        layoutPanel.add(resultsTab);
        layoutPanel.setWidgetLeftRight(resultsTab, SEARCH_RESULTS_LAYOUT_LEFT_PX, Style.Unit.PX, SEARCH_RESULTS_LAYOUT_RIGHT_PX, Style.Unit.PX);
        layoutPanel.setWidgetTopBottom(resultsTab, SEARCH_RESULTS_LAYOUT_TOP_PX, Style.Unit.PX, SEARCH_RESULTS_LAYOUT_BOTTOM_PX, Style.Unit.PX);
        
        generalPanel.add(layoutPanel);
        initWidget(generalPanel);
	}

	@Override
	public void addTableToResultTab(TableView table, int resultsTabIndex) {
		Widget widget = resultsTab.getWidget(resultsTabIndex);
		Log.debug("Adding table to panel");
		((TableResultsPanel)widget).add(table);
	}

}
