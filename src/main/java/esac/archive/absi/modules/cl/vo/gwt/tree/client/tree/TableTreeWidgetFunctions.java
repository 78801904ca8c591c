package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree;

import esac.archive.absi.modules.cl.vo.gwt.tree.client.error.TreeItemTableError;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.WidgetIconType;

/**
 * One row of a TreeFunctions tree, linked to the GWT TreeItem that holds it.
 */
public interface TableTreeWidgetFunctions {

	WidgetIconType getIconType();

	int getId();

	void enableErrorWarning(boolean enable, TreeItemTableError tableError);

	boolean hasErrorWarning();

	TreeItemTableError getErrorWarning();

	/**
	 * Gives the row its GWT TreeItem.
	 */
	void setLink(Object treeItem);

	void setState(boolean state);

	TableTreeWidgetFunctions addTableTreeWidgetFunctions(TableTreeWidgetFunctions w);

	int getChildCount();

	TableTreeWidgetFunctions getTableTreeWidgetFunctions(int index);

	void setSelected(boolean selected);

	void setItemWidgetIcon(WidgetIconType iconType);
}
