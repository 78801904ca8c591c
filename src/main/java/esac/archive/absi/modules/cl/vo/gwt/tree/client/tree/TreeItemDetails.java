package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.search.TreeInfo;

import java.util.List;

/**
 * What a row of the table tree describes.
 */
public interface TreeItemDetails {

	public enum ItemDetailsType {
		Schema, Table, Column
	}

	ItemDetailsType getItemType();

	String getName();

	/**
	 * The lines HelpLabel shows, or null for none.
	 */
	List<TreeInfo> getDescription();

	boolean isIndexed();
}
