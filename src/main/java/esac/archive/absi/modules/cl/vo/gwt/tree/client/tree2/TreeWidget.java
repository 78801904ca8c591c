package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import com.google.gwt.event.logical.shared.HasOpenHandlers;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;

/**
 * A tree of TreeItemWidgets with at most one selected item. Selection and open events carry the
 * GWT TreeItem: turn it into its TreeItemWidget with TreeWidgetsCreator.getItemTreeObject.
 */
public interface TreeWidget extends HasSelectionHandlers<TreeItemWidget>, HasOpenHandlers<TreeItemWidget> {

	int getItemCount();

	void clear();

	void add(TreeItemWidget item);

	void replace(TreeItemWidget current, TreeItemWidget replacement);

	TreeItemWidget getChild(int index);

	void clearSelections();

	void setSelected(TreeItemWidget item);
}
