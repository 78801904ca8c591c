/*
 * Supplies the basic form's table chooser. The constructor builds one TableSelectionPanel from
 * baseId, and both getters return that object: once as the widget to place in the page, and once
 * as the handler that takes tables and reports the selection.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.tableselector;

import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.tableselector.def.view.TableSelectionPanel;

/**
 * Default table chooser: one TableSelectionPanel is both the widget and the selector.
 */
public class DefaultTableSelectorCreator implements TableSelectorCreator {

	/**
	 * Both getters return this one panel, so the widget on screen is the same object that
	 * setTables and getSelectedTable act on.
	 */
	private TableSelectionPanel tableSelectionPanel;

	public DefaultTableSelectorCreator(String baseId) {
		tableSelectionPanel = new TableSelectionPanel(baseId);
	}

	@Override
	public Widget getWidget() {
		return tableSelectionPanel;
	}

	@Override
	public TableSelectorHandler getTableSelector() {
		return tableSelectionPanel;
	}
}
