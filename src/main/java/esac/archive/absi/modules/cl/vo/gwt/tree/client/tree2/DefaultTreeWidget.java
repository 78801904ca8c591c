/*
 * Wraps a GWT Tree as a TreeWidget. Top-level items are added and replaced through it, and each
 * item's TreeItem link and sibling index are set here. It tracks one selected item, so selecting
 * another clears the old highlight. Handler registration and fired events go straight to the
 * underlying Tree.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;

public class DefaultTreeWidget implements TreeWidget {
	
	private static final String GWT_BASE_ID = "DefaultTreeWidget-";
	
	private Tree tree;
	
	private TreeItemWidget selectedItem;
	
	
	public DefaultTreeWidget(String baseId) {
		this(baseId, true);
	}
	
	/**
	 * With avoidFocus, an anonymous Tree subclass ignores setFocus calls. The one-argument
	 * constructor passes true.
	 */
	public DefaultTreeWidget(String baseId, boolean avoidFocus) {
		if (avoidFocus) {
			tree = new Tree() {
				public void setFocus(boolean focus) {
				}
			};
		} else {
			tree = new Tree();
		}
		tree.getElement().setId(baseId + GWT_BASE_ID + "Tree-tree");
		selectedItem = null;
	}
	
	@Override
	public int getItemCount() {
		return tree.getItemCount();
	}

	@Override
	public void clear() {
		tree.clear();
	}
	
	@Override
	public void add(TreeItemWidget item) {
		
		// The index is the count before adding, which is the new item's top-level position. The
		// item must be a DefaultTreeItemWidget.
		item.setIndex(tree.getItemCount());
		TreeItem ti = tree.addItem((DefaultTreeItemWidget)item);
		item.setLink(ti);
		
	}

	/**
	 * Same removal and insertion at the stored index as DefaultTreeItemWidget.replace, but among
	 * top-level items.
	 */
	@Override
	public void replace(TreeItemWidget current, TreeItemWidget replacement) {
		
		int index = current.getIndex();
		TreeItem tiCurrent = (TreeItem)current.getLink();

		tree.removeItem(tiCurrent);
		
		TreeItem ti = tree.insertItem(index, (DefaultTreeItemWidget)replacement);
		replacement.setLink(ti);
		replacement.setIndex(index);
		
	}

	public void setAnimationEnabled(boolean enable) {
		tree.setAnimationEnabled(enable);
	}

	@Override
	public TreeItemWidget getChild(int index) {
		return (TreeItemWidget) tree.getItem(index).getWidget();
	}
	
	public Tree getTree() {
		return tree;
	}

	@Override
	public void clearSelections() {
		if(selectedItem != null){
			selectedItem.setSelected(false);
			selectedItem = null;
		}
	}

	/**
	 * Passing the already selected item keeps its highlight. A different item causes
	 * setSelected(false) on the old one, which unticks it and whitens its label.
	 */
	@Override
	public void setSelected(TreeItemWidget item) {
		
		// The previous item's highlight is cleared unless it is the same item.
		if(selectedItem != null && selectedItem != item){
			clearSelections();
		}
		
		selectedItem = item;
		
	}
	
	@Override
	public String toString() {
		return "Num items: " + getItemCount();
	}

	/**
	 * @see com.google.gwt.user.client.ui.Tree#fireEvent(com.google.gwt.event.shared.GwtEvent)
	 */
	@Override
	public void fireEvent(GwtEvent<?> event) {
		tree.fireEvent(event);
	}

	/**
	 * @see com.google.gwt.user.client.ui.Tree#addSelectionHandler(com.google.gwt.event.logical.shared.SelectionHandler)
	 */
	@Override
	public HandlerRegistration addSelectionHandler(SelectionHandler<TreeItemWidget> handler) {
		// The raw cast hands the handler to the Tree, whose events carry GWT TreeItem values; the
		// creator's getItemTreeObject turns such a TreeItem back into its widget.
		return tree.addSelectionHandler((SelectionHandler) handler);
	}

	/**
	 * @see com.google.gwt.user.client.ui.Tree#addOpenHandler(com.google.gwt.event.logical.shared.OpenHandler)
	 */
	@Override
	public HandlerRegistration addOpenHandler(OpenHandler<TreeItemWidget> handler) {
		return tree.addOpenHandler((OpenHandler) handler);
	}

}
