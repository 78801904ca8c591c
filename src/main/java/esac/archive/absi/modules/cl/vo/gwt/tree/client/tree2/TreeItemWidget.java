package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

/**
 * One node of a TreeWidget, linked to the GWT TreeItem that holds it.
 */
public interface TreeItemWidget {

	void setLink(Object o);

	Object getLink();

	void add(TreeItemWidget item);

	void replace(TreeItemWidget current, TreeItemWidget replacement);

	void setState(boolean open);

	TreeItemArgs getItemArgs();

	String getTitle();

	/**
	 * The item's checkbox.
	 */
	boolean isSelected();

	void setSelected(boolean selected);

	int getItemCount();

	TreeItemWidget getChild(int index);

	void setItemWidgetIcon(WidgetIconType widgetIconType);

	void removeChildren();

	/**
	 * Null for a top-level item.
	 */
	TreeItemWidget getParentWidget();

	void addStyleName(String styleName);

	int getIndex();

	void setIndex(int index);
}
