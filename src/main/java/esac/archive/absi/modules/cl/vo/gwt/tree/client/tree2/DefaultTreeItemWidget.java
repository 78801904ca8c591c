/*
 * A GWT composite that draws one tree node as a row: a type icon, an optional checkbox, a plain or
 * help label, and an optional error icon, all built once from the TreeItemArgs given. After
 * construction the owner must call setLink with the GWT TreeItem that holds this widget. add,
 * replace, setState, addStyleName, child access, toString and removeChildren all delegate to that
 * TreeItem and throw a NullPointerException before it is set. Selection highlighting works with
 * the owning TreeWidget, which remembers one selected item. The stored index is the sibling
 * position that replace relies on.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tree.client.error.TreeItemTableError;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.searchfield.HelpLabel;

public class DefaultTreeItemWidget extends Composite implements TreeItemWidget {
	
	/**
	 * Image bundle whose implementation GWT.create generates; each method is backed by the named
	 * image file beside this interface.
	 */
	public interface Resources extends ClientBundle {

		@Source("error16.png")
		ImageResource errorIcon();
		
		@Source("table-icon.png")		
        ImageResource normalTableIcon();
        
        @Source("sphere_16x16d.png")
        ImageResource coordsTableIcon();
        
        @Source("xmatch-table-icon-2.png")		
        ImageResource xmatchTableIcon();
		 
        @Source("table-icon_shared.png")		
        ImageResource normalSharedTableIcon();
        
        @Source("sphere_16x16d_shared.png")		
        ImageResource coordsSharedTableIcon();
               
        @Source("xmatch-table-icon-2_shared.png")		
        ImageResource xmatchSharedTableIcon();
        
	}
	
	/**
	 * All seven icon images below are built from this bundle in initView.
	 */
	private final Resources resources = GWT.create(Resources.class);

	private Label text;

	private CheckBox selected;
	
	/**
	 * Last error passed to enableErrorWarning; null means no warning, which is what
	 * hasErrorWarning checks.
	 */
	private TreeItemTableError tableError;
	
	/**
	 * Each icon image is built once and reused; setIconPanel only moves one of them into
	 * iconPanel, so changing the type creates no new images.
	 */
	private Image errorIcon;
	private Image normalTableIcon;
	private Image coordsTableIcon;
	private Image xmatchTableIcon;
	private Image normalSharedTableIcon;
	private Image coordsSharedTableIcon;
	private Image xmatchSharedTableIcon;
	
	private HorizontalPanel iconPanel;

	/**
	 * Owning tree, told when this item is selected so it can clear the previous highlight.
	 */
	private TreeWidget tree;
	
	private TreeItem treeItem;
	
	private TreeItemArgs itemArgs;
	
	/**
	 * Holds whatever add, replace or setIndex last set; nothing here recomputes it when siblings
	 * change.
	 */
	private int index;
	
	/**
	 * The view is built immediately, so treeItemArgs and its details must be non-null. itemArgs is
	 * assigned before initView because initView reads it.
	 */
	public DefaultTreeItemWidget(String baseId, TreeWidget tree, TreeItemArgs treeItemArgs) {
		this.tree = tree;
		itemArgs = treeItemArgs;
		initView(baseId);

	}

	@Override
	public void setLink(Object o) {
		// Any object other than a TreeItem makes this cast throw ClassCastException.
		treeItem = (TreeItem) o;
	}

	@Override
	public Object getLink() {
		return treeItem;
	}
	
	/**
	 * Element ids are baseId plus a fixed suffix, so widgets built with the same baseId would
	 * share DOM ids; the creator appends a generated id to the base.
	 */
	private void initView(String baseId) {
		
		HorizontalPanel panel = new HorizontalPanel();
		
		errorIcon = new Image(resources.errorIcon());
		errorIcon.getElement().setId(baseId + "DefaultTreeItemWidget-Image-errorIcon");
		// Hidden until enableErrorWarning(true, ...), and only placed in the row when
		// isNeededErrorIcon is true.
		errorIcon.setVisible(false);
		
		normalTableIcon = new Image(resources.normalTableIcon());
		normalTableIcon.getElement().setId(baseId + "DefaultTreeItemWidget-Image-normalTableIcon");
		normalTableIcon.setTitle("Normal table");
		// Every icon gets a default cursor and a 4px right margin, which spaces it from the
		// element that follows in the row.
		normalTableIcon.getElement().getStyle().setCursor(Style.Cursor.DEFAULT);
		normalTableIcon.getElement().getStyle().setMarginRight(4, Style.Unit.PX);
		
		coordsTableIcon = new Image(resources.coordsTableIcon());
		coordsTableIcon.getElement().setId(baseId + "DefaultTreeItemWidget-Image-coordsTableIcon");
		coordsTableIcon.setTitle("Positional indexed table");
		coordsTableIcon.getElement().getStyle().setCursor(Style.Cursor.DEFAULT);
		coordsTableIcon.getElement().getStyle().setMarginRight(4, Style.Unit.PX);
		
		xmatchTableIcon = new Image(resources.xmatchTableIcon());
		xmatchTableIcon.getElement().setId(baseId + "DefaultTreeItemWidget-Image-xmatchTableIcon");
		xmatchTableIcon.setTitle("Cross-match table");
		xmatchTableIcon.getElement().getStyle().setCursor(Style.Cursor.DEFAULT);
		xmatchTableIcon.getElement().getStyle().setMarginRight(4, Style.Unit.PX);
		
		normalSharedTableIcon = new Image(resources.normalSharedTableIcon());
		normalSharedTableIcon.getElement().setId(baseId + "DefaultTreeItemWidget-Image-normalSharedTableIcon");
		normalSharedTableIcon.setTitle("Normal table (shared)");
		normalSharedTableIcon.getElement().getStyle().setCursor(Style.Cursor.DEFAULT);
		normalSharedTableIcon.getElement().getStyle().setMarginRight(4, Style.Unit.PX);
		
		coordsSharedTableIcon = new Image(resources.coordsSharedTableIcon());
		coordsSharedTableIcon.getElement().setId(baseId + "DefaultTreeItemWidget-Image-coordsSharedTableIcon");
		coordsSharedTableIcon.setTitle("Positional indexed table (shared)");
		coordsSharedTableIcon.getElement().getStyle().setCursor(Style.Cursor.DEFAULT);
		coordsSharedTableIcon.getElement().getStyle().setMarginRight(4, Style.Unit.PX);
		
		xmatchSharedTableIcon = new Image(resources.xmatchSharedTableIcon());
		xmatchSharedTableIcon.getElement().setId(baseId + "DefaultTreeItemWidget-Image-xmatchSharedTableIcon");
		xmatchSharedTableIcon.setTitle("Cross-match table (shared)");
		xmatchSharedTableIcon.getElement().getStyle().setCursor(Style.Cursor.DEFAULT);
		xmatchSharedTableIcon.getElement().getStyle().setMarginRight(4, Style.Unit.PX);
		
		selected = new CheckBox();
		selected.getElement().setId(baseId + "DefaultTreeItemWidget-CheckBox-selected");
		selected.setValue(false);

		TreeItemDetails details = itemArgs.getDetails();
		
		// With showDetails, a HelpLabel built from the whole args takes the place of the plain
		// title label. Both are Labels, so the later id, style and colour calls apply either way.
		if (itemArgs.isShowDetails()) {
			text = new HelpLabel(baseId, itemArgs);
		} else {
			text = new Label(itemArgs.getTitle());
		}
		text.getElement().setId(baseId + "DefaultTreeItemWidget-Label-text");
		
		// Indexed items get a tooltip and a bold style.
		if (details.isTreeItemDetailsIndexed()) {
			text.setTitle("Indexed column");
			text.addStyleName("esdc-gwt-vo-FlexTable-bold");
		}


		iconPanel = new HorizontalPanel();
		iconPanel.getElement().setId(baseId + "DefaultTreeItemWidget-HorizontalPanel-iconPanel");
		// iconPanel must exist before this call, which clears and refills it.
		setIconPanel();

		// Row order is icon, optional checkbox, label, optional error icon, each vertically
		// centred.
		panel.add(iconPanel);
		panel.setCellVerticalAlignment(iconPanel, HasVerticalAlignment.ALIGN_MIDDLE);
		
		if (itemArgs.isShowSelected()) {
			panel.add(selected);
			panel.setCellVerticalAlignment(selected, HasVerticalAlignment.ALIGN_MIDDLE);
		}

		panel.add(text);
		panel.setCellVerticalAlignment(text, HasVerticalAlignment.ALIGN_MIDDLE);

		if (itemArgs.isNeededErrorIcon()) {
			panel.add(errorIcon);
			panel.setCellVerticalAlignment(errorIcon, HasVerticalAlignment.ALIGN_MIDDLE);
		}

		// Runs last, once the panel is complete; Composite needs initWidget before the widget is
		// used.
		initWidget(panel);
	}
	
	/**
	 * Clearing first means a type change swaps the icon rather than adding a second one; a null
	 * type leaves the panel empty.
	 */
	private void setIconPanel() {
		
		WidgetIconType widgetIconType = itemArgs.getWidgetIconType();
		
		iconPanel.clear();
		
		if (widgetIconType != null) {
			switch (widgetIconType) {
			
				case Normal:
					iconPanel.add(normalTableIcon);
					iconPanel.setCellVerticalAlignment(normalTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
					
					break;
					
				case RaDec:
					iconPanel.add(coordsTableIcon);
					iconPanel.setCellVerticalAlignment(coordsTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
					
					break;
					
				case Xmatch:
					iconPanel.add(xmatchTableIcon);
					iconPanel.setCellVerticalAlignment(xmatchTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
					
					break;
					
				case NormalShared:
					iconPanel.add(normalSharedTableIcon);
					iconPanel.setCellVerticalAlignment(normalSharedTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
					
					break;
					
				case RaDecShared:
					iconPanel.add(coordsSharedTableIcon);
					iconPanel.setCellVerticalAlignment(coordsSharedTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
					
					break;
					
				case XmatchShared:
					iconPanel.add(xmatchSharedTableIcon);
					iconPanel.setCellVerticalAlignment(xmatchSharedTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
					
					break;
			}
		}
	}
	
	/**
	 * Title from the args; TreeUtils.findItem matches nodes by this value.
	 */
	public String getTitle() {
		return itemArgs.getTitle();
	}
	
	public String getName() {
		return itemArgs.getDetails().getTreeItemDetailsName();	
	}

	public boolean isSelected() {
		return selected.getValue();
	}

	/**
	 * tableError is stored whatever isError is, so hasErrorWarning returns true whenever a
	 * non-null error was passed, even with isError false.
	 */
	public void enableErrorWarning(boolean isError, TreeItemTableError tableError) {
		this.tableError = tableError;
		if (isError) {
			text.getElement().getStyle().setColor("red");
			errorIcon.setVisible(true);			
		} else {
			text.getElement().getStyle().setColor("black");
			errorIcon.setVisible(false);			
		}
	}

	public boolean hasErrorWarning() {
		return tableError != null;
	}
	
	public TreeItemTableError getErrorWarning() {
		return tableError;
	}

	/**
	 * The index is the child count before insertion, which is the new child's position: a third
	 * child gets 2. The item must be a Widget, or the cast throws.
	 */
	@Override
	public void add(TreeItemWidget item) {
		
		item.setIndex(treeItem.getChildCount());
		TreeItem ti = treeItem.addItem((Widget)item);
		item.setLink(ti);
		
	}

	/**
	 * Removes current's TreeItem and inserts the replacement at current's stored index, so that
	 * index must still match its real position. The replacement must be a DefaultTreeItemWidget.
	 */
	@Override
	public void replace(TreeItemWidget current, TreeItemWidget replacement) {
		
		int index = current.getIndex();
		TreeItem tiCurrent = (TreeItem)current.getLink();

		treeItem.removeItem(tiCurrent);
		
		TreeItem ti = treeItem.insertItem(index, (DefaultTreeItemWidget)replacement);
		replacement.setLink(ti);
		replacement.setIndex(index);
		
	}

	protected TreeItem getTreeItem() {
		return treeItem;
	}

	@Override
	public void setState(boolean open) {
		treeItem.setState(open);
	}

	@Override
	public void addStyleName(String styleName) {
		treeItem.addStyleName(styleName);
	}

	@Override
	public TreeItemArgs getItemArgs() {
		return itemArgs;
	}

	/**
	 * Selecting paints the label blue and registers with the tree, which unselects the previous
	 * item; it does not tick the checkbox. Unselecting unticks the checkbox and paints the label
	 * white.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			text.getElement().getStyle().setBackgroundColor("#81BEF7");
			tree.setSelected(this);
		} else {
			this.selected.setValue(false);
			text.getElement().getStyle().setBackgroundColor("white");
		}
	}

	@Override
	public int getItemCount() {
		return treeItem.getChildCount();
	}

	@Override
	public TreeItemWidget getChild(int index) {
		// Assumes every child TreeItem holds a TreeItemWidget.
		return (TreeItemWidget)treeItem.getChild(index).getWidget();
	}

	/**
	 * The type is also written into itemArgs, so any later setIconPanel call shows the same icon.
	 */
	@Override
	public void setItemWidgetIcon(WidgetIconType widgetIconType) {
		itemArgs.setWidgetIconType(widgetIconType);
		setIconPanel();
	}

	@Override
	public String toString() {
		return "Name: " + getName() + "  Num children: " + treeItem.getChildCount();
	}

	@Override
	public void removeChildren() {
		treeItem.removeItems();		
	}

	@Override
	public TreeItemWidget getParentWidget() {
		// Null before setLink has been called, and for a top-level item.
		if (treeItem == null || treeItem.getParentItem() == null) {
			return null;
		}
		return (TreeItemWidget) treeItem.getParentItem().getWidget();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
