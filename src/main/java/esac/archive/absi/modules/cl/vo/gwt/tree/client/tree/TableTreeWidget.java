/*
 * Builds one row of the table tree: a horizontal panel holding a type icon, an optional checkbox,
 * a name label and, for table rows, an error icon hidden until flagged. The constructor stores the
 * row's id, data object, details and owning tree, then initView lays out the panel. setLink must
 * be given the row's TreeItem (DefaultTree and addTableTreeWidgetFunctions both do this) before
 * addStyleName, setState or any child method is used. Selecting a row highlights its label and
 * reports it to the owning tree, which deselects the previous row, and setItemWidgetIcon swaps the
 * type icon afterwards.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style.Cursor;
import com.google.gwt.dom.client.Style.Unit;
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
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.WidgetIconType;

public class TableTreeWidget extends Composite implements TableTreeWidgetFunctions{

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

	private final Resources resources;

	private int id;
	private Label text;
	/**
	 * Opaque payload, only handed back by getData.
	 */
	private Object object;
	/**
	 * Read by isSelected; setSelected(false) unchecks it, but setSelected(true) leaves it
	 * unchanged.
	 */
	private CheckBox selected;
	/**
	 * Replaced on every enableErrorWarning call, so hasErrorWarning follows the error passed, not
	 * the flag: enableErrorWarning(false, err) hides the icon yet hasErrorWarning stays true.
	 */
	private TreeItemTableError tableError;
	private Image errorIcon;
	/**
	 * All six type icons are built up front; setIconPanel shows at most one of them at a time.
	 */
	private Image normalTableIcon;
	private Image coordsTableIcon;
	private Image xmatchTableIcon;
	private Image normalSharedTableIcon;
	private Image coordsSharedTableIcon;
	private Image xmatchSharedTableIcon;
	private TreeItemDetails details;
	/**
	 * Null until setLink runs; every method that delegates to the TreeItem depends on it.
	 */
	private TreeItem treeItem;
	private TreeFunctions parentTree;
	private WidgetIconType widgetIconType;
	private HorizontalPanel iconPanel; 

	public TableTreeWidget(String gwtBaseId, int id, TreeFunctions parentTree,Object object, 
			boolean showSelected,
			boolean showDetails,
			WidgetIconType widgetIconType,
			TreeItemDetails details){
		super();

		this.id = id;
		this.object = object;
		// Must exist before initView, which builds every image from it.
		resources = GWT.create(Resources.class);
		this.details = details;
		this.parentTree = parentTree;
		this.widgetIconType = widgetIconType;


		// Runs after the fields are set because setIconPanel reads the widgetIconType field, not
		// this parameter.
		initView(gwtBaseId, 
				showSelected,
				showDetails,
				widgetIconType);
	}

	private void initView(String gwtBaseId,
			boolean showSelected,  
			boolean showDetails,
			WidgetIconType widgetIconType) 
	{

		HorizontalPanel panel = new HorizontalPanel();

		//Error icon (hidden until an error is flagged)
		errorIcon = new Image(resources.errorIcon());
		// Each element id is gwtBaseId plus a fixed suffix, so two rows built with the same
		// gwtBaseId get identical DOM ids.
		errorIcon.getElement().setId(gwtBaseId + "TableTreeWidget-Image-errorIcon");
		errorIcon.setVisible(false);
		//----------------------------------------

		//Normal table icon
		normalTableIcon = new Image(resources.normalTableIcon());
		normalTableIcon.getElement().setId(gwtBaseId + "TableTreeWidget-Image-normalTableIcon");
		normalTableIcon.setTitle("Normal table");
		normalTableIcon.getElement().getStyle().setCursor(Cursor.DEFAULT);
		normalTableIcon.getElement().getStyle().setMarginRight(4, Unit.PX);
		//----------------------------------------

		//Indexed table (positional indexed)
		coordsTableIcon = new Image(resources.coordsTableIcon());
		coordsTableIcon.getElement().setId(gwtBaseId + "TableTreeWidget-Image-coordsTableIcon");
		coordsTableIcon.setTitle("Positional indexed table");
		coordsTableIcon.getElement().getStyle().setCursor(Cursor.DEFAULT);
		coordsTableIcon.getElement().getStyle().setMarginRight(4, Unit.PX);
		//----------------------------------------

		//Cross-match table
		xmatchTableIcon = new Image(resources.xmatchTableIcon());
		xmatchTableIcon.getElement().setId(gwtBaseId + "TableTreeWidget-Image-xmatchTableIcon");
		xmatchTableIcon.setTitle("Cross-match table");
		xmatchTableIcon.getElement().getStyle().setCursor(Cursor.DEFAULT);
		xmatchTableIcon.getElement().getStyle().setMarginRight(4, Unit.PX);
		//----------------------------------------
		
		//Shared (normal) 
		normalSharedTableIcon = new Image(resources.normalSharedTableIcon());
		normalSharedTableIcon.getElement().setId(gwtBaseId + "TableTreeWidget-Image-normalSharedTableIcon");
		normalSharedTableIcon.setTitle("Normal table (shared)");
		normalSharedTableIcon.getElement().getStyle().setCursor(Cursor.DEFAULT);
		normalSharedTableIcon.getElement().getStyle().setMarginRight(4, Unit.PX);
		//----------------------------------------
		
		//Shared (positional indexed) 
		coordsSharedTableIcon = new Image(resources.coordsSharedTableIcon());
		coordsSharedTableIcon.getElement().setId(gwtBaseId + "TableTreeWidget-Image-coordsSharedTableIcon");
		coordsSharedTableIcon.setTitle("Positional indexed table (shared)");
		coordsSharedTableIcon.getElement().getStyle().setCursor(Cursor.DEFAULT);
		coordsSharedTableIcon.getElement().getStyle().setMarginRight(4, Unit.PX);
		//----------------------------------------
		
		//Shared (x-matched) 
		xmatchSharedTableIcon = new Image(resources.xmatchSharedTableIcon());
		xmatchSharedTableIcon.getElement().setId(gwtBaseId + "TableTreeWidget-Image-xmatchSharedTableIcon");
		xmatchSharedTableIcon.setTitle("Cross-match table (shared)");
		xmatchSharedTableIcon.getElement().getStyle().setCursor(Cursor.DEFAULT);
		xmatchSharedTableIcon.getElement().getStyle().setMarginRight(4, Unit.PX);
		//----------------------------------------

		//Selected checkbox
		selected = new CheckBox();
		selected.getElement().setId(gwtBaseId + "TableTreeWidget-CheckBox-selected");
		selected.setValue(false);
		//----------------------------------------

		//Label text info
		if(details.getItemType() == TreeItemDetails.ItemDetailsType.Schema){
			text = new Label(details.getName());
		}else{
			if(showDetails){
				text = new HelpLabel(details.getName(), details.getName(), details.getDescription());
			}else{
				text = new Label(details.getName());
			}

			// Indexed rows are shown in bold with an "Indexed column" tooltip.
			if(details.isIndexed()){
				text.setTitle("Indexed column");
				text.addStyleName("esdc-gwt-vo-FlexTable-bold");
			}
		}
		text.getElement().setId(gwtBaseId + "TableTreeWidget-Label-text");

		//----------------------------------------

		iconPanel = new HorizontalPanel();
		iconPanel.getElement().setId(gwtBaseId + "TableTreeWidget-HorizontalPanel-iconPanel");
		// Runs only after all six icons and iconPanel exist, since it adds one of them.
		setIconPanel();

		panel.add(iconPanel);
		panel.setCellVerticalAlignment(iconPanel, HasVerticalAlignment.ALIGN_MIDDLE);

		//Placing items on panel

		if(showSelected){
			panel.add(selected);
			panel.setCellVerticalAlignment(selected, HasVerticalAlignment.ALIGN_MIDDLE);
		}

		panel.add(text);
		panel.setCellVerticalAlignment(text, HasVerticalAlignment.ALIGN_MIDDLE);

		// Only table rows hold the error icon, so for other rows enableErrorWarning still turns
		// the label red but no icon can appear.
		if(details.getItemType() == TreeItemDetails.ItemDetailsType.Table){
			panel.add(errorIcon);
			panel.setCellVerticalAlignment(errorIcon, HasVerticalAlignment.ALIGN_MIDDLE);
		}

		//----------------------------------------

		initWidget(panel);
	}

	private void setIconPanel() {

		// Clearing first makes a type change replace the icon instead of adding a second; any
		// other constant reaches default and leaves the panel empty.
		iconPanel.clear();

		switch (widgetIconType) {
		case RaDec:{
			iconPanel.add(coordsTableIcon);
			iconPanel.setCellVerticalAlignment(coordsTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
			break;
		}
		case Normal:{
			iconPanel.add(normalTableIcon);
			iconPanel.setCellVerticalAlignment(normalTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
			break;
		}
		case Xmatch:{
			iconPanel.add(xmatchTableIcon);
			iconPanel.setCellVerticalAlignment(xmatchTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
			break;
		}
		case RaDecShared:{
			iconPanel.add(coordsSharedTableIcon);
			iconPanel.setCellVerticalAlignment(coordsSharedTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
			break;
		}
		case NormalShared:{
			iconPanel.add(normalSharedTableIcon);
			iconPanel.setCellVerticalAlignment(normalSharedTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
			break;
		}
		case XmatchShared:{
			iconPanel.add(xmatchSharedTableIcon);
			iconPanel.setCellVerticalAlignment(xmatchSharedTableIcon, HasVerticalAlignment.ALIGN_MIDDLE);
			break;
		}
		default:
			break;
		}

	}
	
	@Override
	public WidgetIconType getIconType() {
		return widgetIconType;
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	/**
	 * Changing the id changes how DefaultTree.setSelected matches this row against the current
	 * selection.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName(){
		return details.getName();
	}

	public boolean isSelected(){
		return selected.getValue();
	}

	@Override
	public void enableErrorWarning(boolean enable, TreeItemTableError tableError) {

		this.tableError = tableError;

		if(enable){
			// Red label and visible icon when enabled, black label and hidden icon otherwise.
			text.getElement().getStyle().setColor("red");
			errorIcon.setVisible(true);

		}else{
			text.getElement().getStyle().setColor("black");
			errorIcon.setVisible(false);
		}

	}

	@Override
	public boolean hasErrorWarning() {

		return tableError != null;

	}

	@Override
	public TreeItemTableError getErrorWarning() {
		return tableError;
	}

	@Override
	public void setLink(Object treeItem) {
		this.treeItem = (TreeItem)treeItem;

	}

	@Override
	public void addStyleName(String style) {
		// Styles the TreeItem, not this composite.
		this.treeItem.addStyleName(style);
	}

	@Override
	public void setState(boolean state) {
		this.treeItem.setState(state);
	}

	@Override
	public TableTreeWidgetFunctions addTableTreeWidgetFunctions(TableTreeWidgetFunctions w) {
		// Children go under this row's TreeItem and get linked the same way DefaultTree links
		// top-level rows.
		TreeItem ti = treeItem.addItem((Widget)w);

		w.setLink(ti);

		return w;
	}

	@Override
	public int getChildCount() {
		return treeItem.getChildCount();
	}

	@Override
	public TableTreeWidgetFunctions getTableTreeWidgetFunctions(int index) {

		// Each child's widget must be a TableTreeWidgetFunctions for this cast to hold.
		return (TableTreeWidgetFunctions)treeItem.getChild(index).getWidget();
	}

	@Override
	public void setSelected(boolean selected) 
	{
		//Selected?
		if (selected)
		{
			// Highlighting comes before the tree is told, and the tree may then call
			// setSelected(false) on the previously selected row through clearSelections.
			text.getElement().getStyle().setBackgroundColor("#81BEF7");

			//Update the tree's selected item.
			parentTree.setSelected(this);
		}
		//Not?
		else
		{
			// parentTree is not told here; DefaultTree.clearSelections nulls its own reference
			// after calling this.
			this.selected.setValue(false);
			text.getElement().getStyle().setBackgroundColor("white");
		}
	}

	public Object getData(){
		return object;
	}

	@Override
	public String toString() {
		// A row with id 7 named "obs" prints as "7: obs".
		return id + ": "+ details.getName();
	}

	@Override
	public void setItemWidgetIcon(WidgetIconType iconType) 
	{

		// The field is updated first because setIconPanel switches on the field.
		widgetIconType = iconType;
		setIconPanel();
	}




}
