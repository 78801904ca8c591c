package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.search.TreeInfo;

import java.util.List;

/**
 * What an item describes: its name, the description lines shown by HelpLabel (null for none),
 * whether it is indexed, and the object it stands for.
 */
public interface TreeItemDetails {

	String getTreeItemDetailsName();

	List<TreeInfo> getTreeItemDetailsDescription();

	boolean isTreeItemDetailsIndexed();

	Object getTreeItemDetailsData();
}
