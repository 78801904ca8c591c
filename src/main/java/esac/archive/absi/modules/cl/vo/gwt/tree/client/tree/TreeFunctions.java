package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree;

import com.google.gwt.event.logical.shared.HasSelectionHandlers;

/**
 * A tree of TableTreeWidgetFunctions rows with at most one selected row. Selection events carry the
 * GWT TreeItem, whose widget is the row.
 */
public interface TreeFunctions extends HasSelectionHandlers<TableTreeWidgetFunctions> {

	int getItemCount();

	void removeItems();

	TableTreeWidgetFunctions getItem(int index);

	TableTreeWidgetFunctions addTableTreeWidgetFunctions(TableTreeWidgetFunctions w);

	void setAnimationEnabled(boolean enabled);

	void clearSelections();

	void setSelected(TableTreeWidgetFunctions w);
}
