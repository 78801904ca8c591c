/*
 * Builds a TAP search interface by pairing a search panel with a search presenter. The constructor
 * stores the event bus and then calls initialize, which picks a table selector, builds the panel
 * and then the presenter around it. If no table selector creator is given, a default one is used.
 * Its widget goes into the panel, and its handler goes to the presenter. Callers embed the result
 * through getPanel.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.parser.metadata.TapExternalLinkInfo;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.SearchRadiusValue;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TreeAction;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.JobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.TapGuiSearchPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.TapGuiSearchPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.tableselector.DefaultTableSelectorCreator;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableRowColumnDelegateHandler;

import java.util.List;
import java.util.Map;

public class TapGui {
	
	/**
	 * Appended to the caller's baseId to form this GUI's element IDs, so baseId "Abc" gives the
	 * panel the ID "AbcTapGui-AdminLayoutPanel-mainPanel".
	 */
	private static final String GWT_BASE_ID = "TapGui-";
    
	/**
	 * Set in the constructor before initialize runs, because initialize hands this field, not a
	 * parameter, to the presenter.
	 */
	private EventBus eventBus;
    private TapGuiSearchPanel mainPanel;
    private TapGuiSearchPresenter mainPresenter;
    
    public TapGui(
    		String baseId,
    		String appid,
    		String tapContext,
    		String appVersion,
    		String appTitle,
    		EventBus eventBus, 
    		TableSelectorCreator tableSelectorCreator, 
    		TableRestrictionsHandler tableRestrictionsHandler,
    		Widget resultsExtraInfo,
    		JobTableActionsHandler jobTableActionsHandler,
    		List<TreeAction> treeActions,
    		TapExternalLinkInfo tapExternalInfo,
    		String voSpaceFolder,
    		SearchRadiusValue searchRadiusDefaultValue,
    		Map<String, TableRowColumnDelegateHandler> queryResultsDelegatesMap,
    		String[] tabTitles) {

    	this.eventBus = eventBus;
    	
    	// Initialize the rest
    	initialize(
    			baseId,
    			appid,
    			tapContext,
        		appVersion,
        		appTitle,
        		tableSelectorCreator, 
        		tableRestrictionsHandler, 
        		resultsExtraInfo, 
        		jobTableActionsHandler,
        		treeActions,
        		tapExternalInfo,
        		voSpaceFolder,
        		searchRadiusDefaultValue,
        		queryResultsDelegatesMap,
        		tabTitles);
    }
    
    /**
     * The panel is created first because the presenter takes it as an argument. Only the table
     * selector creator is checked for null; every other argument is passed straight to the panel
     * or presenter.
     */
    private void initialize(
    		String baseId,
    		String appid,
    		String tapContext,
    		String appVersion, 
    		String appTitle,
    		TableSelectorCreator tableSelectorCreator, 
    		TableRestrictionsHandler tableRestrictionsHandler, 
    		Widget resultsExtraInfo,
    		JobTableActionsHandler jobTableActionsHandler, 
    		List<TreeAction> treeActions,
    		TapExternalLinkInfo tapExternalLinkInfo,
    		String voSpaceFolder,
    		SearchRadiusValue searchRadiusDefaultValue,
    		Map<String, TableRowColumnDelegateHandler> queryResultsDelegatesMap,
    		String[] tabTitles) {
    	
    	// Correct table selector
    	if (tableSelectorCreator == null) {
    		// The fallback selector is given the raw baseId, without the "TapGui-" suffix used for
    		// the panel and presenter.
    		tableSelectorCreator = new DefaultTableSelectorCreator(baseId);
    	}
    	
    	// The widget and the handler come from the same creator, so the selector shown in the
    	// panel is the one given to the presenter.
    	Widget tableSelectorPanel = tableSelectorCreator.getWidget();
    	TableSelectorHandler tableSelector = tableSelectorCreator.getTableSelector();
    	
    	// Main panel:
        mainPanel = new TapGuiSearchPanel(
        		baseId + GWT_BASE_ID, 
        		tapContext,
        		appTitle,
        		tableSelectorPanel, 
        		resultsExtraInfo,
        		jobTableActionsHandler,
        		treeActions,
        		voSpaceFolder,
        		searchRadiusDefaultValue,
        		tabTitles);
        // Sets the panel's root element ID after construction, using the same prefixed base ID
        // that was passed to the panel.
        mainPanel.getElement().setId(baseId + GWT_BASE_ID + "AdminLayoutPanel-mainPanel");

        // Tool search presenter:
        mainPresenter = new TapGuiSearchPresenter(
        		baseId + GWT_BASE_ID, 
        		appid,
        		tapContext,
        		appVersion,
        		eventBus, 
        		mainPanel, 
        		tableRestrictionsHandler,
        		tapExternalLinkInfo,
        		tableSelector,
        		queryResultsDelegatesMap);  
    }

	/**
	 * Returns the panel built in initialize; the constructor always sets it.
	 */
	public TapGuiSearchPanel getPanel() {
		return mainPanel;
	}
}
