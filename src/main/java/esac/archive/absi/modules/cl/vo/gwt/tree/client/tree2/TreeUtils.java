/*
 * Static helpers that search tree widgets by title and build a chain of placeholder nodes for the
 * rest of a slash-separated path. Both searches go depth-first in child order and return the first
 * match.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import com.google.gwt.event.shared.EventBus;

public class TreeUtils {

	/**
	 * Only descendants are compared, never the root itself; a null title matches nothing.
	 */
	public static TreeItemWidget findItem(TreeWidget root, String title) {
 
		if (root == null) {
			return null;
		}

		int childCount = root.getItemCount();
		for (int i = 0; i < childCount; i++) {
			TreeItemWidget tiw = root.getChild(i);
			if (title != null && title.equals(tiw.getTitle())) {
				return tiw;
			}
			tiw = findItem(tiw, title);
			if (tiw != null) {
				return tiw;
			}
		}

		return null;

	}

	/**
	 * The parent itself is not compared; the search recurses through this overload for deeper
	 * levels.
	 */
	public static TreeItemWidget findItem(TreeItemWidget parent, String title) {

		if (parent == null) {
			return null;
		}

		int childCount = parent.getItemCount();
		for (int i = 0; i < childCount; i++) {
			TreeItemWidget tiw = parent.getChild(i);
			if (title != null && title.equals(tiw.getTitle())) {
				return tiw;
			}

			tiw = findItem(tiw, title);
			if (tiw != null) {
				return tiw;
			}
		}

		return null;

	}
	
	
	public static TreeItemWidget createHierarchy(String baseId, EventBus eventBus, TreeWidget tree,
			TreeItemWidget parent, int index, String[] ids) {
		
		// Joins the segments before index: ids ["a","b","c"] with index 2 give "a/b". Every new
		// node gets this same string as its hierarchy.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < index; i++) {
			if (i == 0) {
				sb.append(ids[0]);
			} else {
				sb.append("/").append(ids[i]);				
			}
		}
		
		TreeItemWidget lastNode = null;
		for (int i = index; i < ids.length; i++) {
			EmptyTreeItemDetails e = new EmptyTreeItemDetails(ids[i]);
			TreeItemArgs args = new TreeItemArgs(eventBus, ids[i], e, sb.toString());
			// The first new node goes under parent and each later one under the node before it;
			// the deepest is returned. If index is at least ids.length, nothing is created and
			// null is returned.
			TreeItemWidget nodeItem = TreeWidgetsCreatorFactory.getHandler().createTreeItemWidget(baseId, tree, args);
			if (lastNode == null) {
				parent.add(nodeItem);
			} else {
				lastNode.add(nodeItem);
			}
			lastNode = nodeItem;
		}
		
		return lastNode;
	}

}
