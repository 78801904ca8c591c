/*
 * Builds default tree and item widgets, each with a base id extended by a freshly generated id.
 * Places nodes by a slash-separated hierarchy path. createItemByHierarchy finds or creates every
 * segment of the path as a node, reusing existing ones matched by title, and returns the deepest
 * node. When a hierarchy is given, only the event bus is taken from the passed args.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import com.google.gwt.user.client.ui.TreeItem;

import esac.archive.absi.modules.cl.vo.gwt.tree.client.utils.TreeItemIdGenerator;

public class DefaultTreeWidgetsCreator implements TreeWidgetsCreator {

	public void initialize() {
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreator#createTreeWidget(java.lang.String)
	 */
	@Override
	public TreeWidget createTreeWidget(String baseId) {
		return new DefaultTreeWidget(
				baseId + "-" + TreeItemIdGenerator.getInstance().getNewId() + "-");
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreator#createTreeItemWidget(java.lang.String,
	 *      esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidget,
	 *      esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemArgs)
	 */
	@Override
	public TreeItemWidget createTreeItemWidget(String baseId, TreeWidget tree,
			TreeItemArgs itemArgs) {
		return new DefaultTreeItemWidget(
				baseId + "-" + TreeItemIdGenerator.getInstance().getNewId() + "-", tree, itemArgs);
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreator#getItemTreeObject(java.lang.Object)
	 */
	@Override
	public TreeItemWidget getItemTreeObject(Object treeItem) {
		// Reverses setLink: a GWT TreeItem holds its widget.
		return (TreeItemWidget) ((TreeItem) treeItem).getWidget();
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreator#createItemByHierarchy(java.lang.String,
	 *      esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidget,
	 *      esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemArgs)
	 */
	@Override
	public TreeItemWidget createItemByHierarchy(String baseId, TreeWidget tree,
			TreeItemArgs itemArgs) {

		String hierarchy = itemArgs.getHierarchy();

		// Without a hierarchy, the item itself is created and added at top level.
		if (hierarchy == null) {
			TreeItemWidget schemaNodeItem = createTreeItemWidget(baseId, tree, itemArgs);
			tree.add(schemaNodeItem);
			return schemaNodeItem;
		}

		// "a/b/c" gives ["a","b","c"]. The result is never null. It is empty only for strings made
		// entirely of slashes, such as "/", because split drops trailing empty strings.
		String[] ids = hierarchy.split("/");

		if (ids == null || ids.length < 1) {
			TreeItemWidget schemaNodeItem = createTreeItemWidget(baseId, tree, itemArgs);
			tree.add(schemaNodeItem);
			return schemaNodeItem;
		}

		// The first segment is searched at any depth, not only among top-level items. If it is
		// absent, a top-level title node with empty details is created.
		TreeItemWidget lastNode = TreeUtils.findItem(tree, ids[0]);

		if (lastNode == null) {
			TreeItemDetails details = new EmptyTreeItemDetails(ids[0]);
			TreeItemArgs args = new TreeItemArgs(itemArgs.getEventBus(), ids[0], details, ids[0]);
			lastNode = createTreeItemWidget(baseId, tree, args);
			tree.add(lastNode);
			lastNode.addStyleName("gwt-TreeItem-Title");
		}

		// Each later segment is searched among the previous node's descendants at any depth. On
		// the first miss, createHierarchy builds all remaining segments and the loop stops. For
		// "a/b/c" with only "a" present, it is called with index 1, creates b under a and c under
		// b, and returns c.
		for (int i = 1; i < ids.length; i++) {
			TreeItemWidget tiwParent = lastNode;
			lastNode = TreeUtils.findItem(tiwParent, ids[i]);
			if (lastNode == null) {
				lastNode = TreeUtils.createHierarchy(baseId, itemArgs.getEventBus(), tree, tiwParent,
						i, ids);
				break;
			}
		}

		return lastNode;
	}

}
