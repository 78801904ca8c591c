/*
 * Placeholder details for nodes created from path segments. The segment text is the name, there is
 * no description, the node is never indexed, and the data is the object itself. The hierarchy
 * field is only set and read through its accessors; the constructor does not fill it.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.search.TreeInfo;

import java.util.List;

public class EmptyTreeItemDetails implements TreeItemDetails {

	private String name;

	private String hierarchy;

	public EmptyTreeItemDetails(String name) {
		this.name = name;
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemDetails#getTreeItemDetailsName()
	 */
	@Override
	public String getTreeItemDetailsName() {
		return name;
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemDetails#getTreeItemDetailsDescription()
	 */
	@Override
	public List<TreeInfo> getTreeItemDetailsDescription() {
		// Returns null, not an empty list, so callers must check before iterating.
		return null;
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemDetails#isTreeItemDetailsIndexed()
	 */
	@Override
	public boolean isTreeItemDetailsIndexed() {
		return false;
	}

	/**
	 * @see esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemDetails#getTreeItemDetailsData()
	 */
	@Override
	public Object getTreeItemDetailsData() {
		return this;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

}
