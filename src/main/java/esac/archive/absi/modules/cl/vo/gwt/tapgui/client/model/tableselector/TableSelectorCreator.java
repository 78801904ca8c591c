package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector;

import com.google.gwt.user.client.ui.Widget;

/**
 * Builds the basic form's table chooser: the widget shown in the form and the selector the
 * presenter drives. Both work on one selector.
 */
public interface TableSelectorCreator {

	public Widget getWidget();

	public TableSelectorHandler getTableSelector();
}
