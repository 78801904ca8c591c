package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

/**
 * Creates trees and their items.
 */
public interface TreeWidgetsCreator {

	void initialize();

	TreeWidget createTreeWidget(String baseId);

	TreeItemWidget createTreeItemWidget(String baseId, TreeWidget tree, TreeItemArgs itemArgs);

	/**
	 * The TreeItemWidget held by a GWT TreeItem, such as the one a selection or open event
	 * carries.
	 */
	TreeItemWidget getItemTreeObject(Object treeItem);

	TreeItemWidget createItemByHierarchy(String baseId, TreeWidget tree, TreeItemArgs itemArgs);
}
