/*
 * Adapts a GWT Tree to the TreeFunctions interface, so callers add, count, fetch and clear rows as
 * TableTreeWidgetFunctions widgets rather than as TreeItems. Each added widget is handed its new
 * TreeItem through setLink, which later lets that widget add children beneath itself. The class
 * also remembers one selected widget: a row that marks itself selected calls setSelected here,
 * which first deselects the remembered row when its id differs.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree;

import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

public class DefaultTree implements TreeFunctions 
{

	private Tree tree = null;
	private TableTreeWidgetFunctions selectedItem = null;

	public DefaultTree(Tree tree)
	{
		this.tree = tree;
	}
	
	@Override
	public int getItemCount() {
		return tree.getItemCount();
	}

	@Override
	public void removeItems() {
		tree.removeItems();
	}

	@Override
	public TableTreeWidgetFunctions getItem(int index) {
		// The TreeItem's widget is cast back, so every top-level item must have been added with a
		// TableTreeWidgetFunctions widget, or a ClassCastException follows.
		return (TableTreeWidgetFunctions)tree.getItem(index).getWidget();
	}

	@Override
	public TableTreeWidgetFunctions addTableTreeWidgetFunctions(TableTreeWidgetFunctions w) 
	{
		// The cast requires w to also be a Widget (TableTreeWidget is, through Composite); setLink
		// can only follow addItem because the TreeItem exists only after it.
		TreeItem ti = tree.addItem((Widget) w);
		w.setLink(ti);
		
		return w;
	}

	@Override
	public void setAnimationEnabled(boolean enabled) {
		tree.setAnimationEnabled(enabled);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public HandlerRegistration addSelectionHandler(SelectionHandler<TableTreeWidgetFunctions> handler)
	{
		//The underlying tree is typed on TreeItem, so the handler is passed raw.
		return tree.addSelectionHandler((SelectionHandler) handler);
	}
	
	@Override
	public void fireEvent(GwtEvent<?> event) 
	{
		tree.fireEvent(event);
	}

	/**
	 * Each call wraps the same tree in a new ScrollPanel, and the result is typed as Object.
	 */
	public Object createScrollPanel() 
	{
		return new ScrollPanel(tree);
	}

	@Override
	public void clearSelections() 
	{
		//Clear selected item from current tree.
		if (selectedItem != null)
		{
			// On a TableTreeWidget this unchecks its checkbox and whitens its label; nulling the
			// field makes a second call a no-op.
			selectedItem.setSelected(false);
			selectedItem = null;
		}
		
	}

	@Override
	public void setSelected(TableTreeWidgetFunctions w) 
	{
		//Another item selected? clear previous selection.
		if (selectedItem != null && selectedItem.getId() != w.getId())
		{
			clearSelections();
		}
		
		//Update current selected item to new one.
		selectedItem = w;
	}
}
