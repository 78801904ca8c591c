/*
 * Minimal item details keyed by an id, which doubles as the display name. The item is never
 * indexed and has no description list. The object returns itself as its data. The hierarchy string
 * is only stored and read back through its accessors.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.search.TreeInfo;

import java.util.List;

public class DefaultTreeItemDetails implements TreeItemDetails {

	private String id;
	
	private String hierarchy;
	
	 public DefaultTreeItemDetails(String id) {
		 this.id = id;
	 }
	
	@Override
	public String getTreeItemDetailsName() {
		return id;
	}

	@Override
	public List<TreeInfo> getTreeItemDetailsDescription() {
		return null;
	}

	@Override
	public boolean isTreeItemDetailsIndexed() {
		return false;
	}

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
