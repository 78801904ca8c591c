/*
 * Checks DefaultTreeWidgetsCreator.createItemByHierarchy, which places an item under the group
 * nodes named by its slash-separated path, making each group once and reusing it for later items.
 * The creator is installed in TreeWidgetsCreatorFactory, so both items and group nodes come from
 * its overridden createTreeItemWidget as plain Item objects. Items and Item keep their children in
 * lists and number each child by the order it was added.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Placing items under their slash-separated path of group nodes, with plain Java items in place of
 * the GWT widgets (handed out by the factory, as TreeUtils.createHierarchy takes them).
 */
class DefaultTreeWidgetsCreatorTest {

	@AfterEach
	void restoreFactory() {
		// The factory holds a shared handler, so restoring the default keeps the overriding
		// creator from reaching other tests.
		TreeWidgetsCreatorFactory.setDefaultHandler();
	}

	@Test
	void groupNodesArePlacedOnceAndReused() {
		DefaultTreeWidgetsCreator creator = new DefaultTreeWidgetsCreator() {
			@Override
			public TreeItemWidget createTreeItemWidget(String baseId, TreeWidget tree, TreeItemArgs itemArgs) {
				return new Item(itemArgs);
			}
		};
		TreeWidgetsCreatorFactory.setHandler(creator);
		Items tree = new Items();

		// A null hierarchy puts the item straight under the tree.
		TreeItemWidget top = creator.createItemByHierarchy("id", tree, args(null));
		TreeItemWidget b = creator.createItemByHierarchy("id", tree, args("a/b"));
		// The same path and title again gives back the item already placed, not a second one.
		TreeItemWidget bAgain = creator.createItemByHierarchy("id", tree, args("a/b"));
		// a/c reuses the group a made for a/b, so a ends with two children.
		TreeItemWidget c = creator.createItemByHierarchy("id", tree, args("a/c"));

		assertEquals(2, tree.getItemCount());
		assertSame(top, tree.getChild(0));
		// The top-level item keeps the title t from its args, while items placed by a path are
		// asserted to carry the last segment, b and c.
		assertEquals("t", top.getTitle());
		TreeItemWidget a = tree.getChild(1);
		assertEquals("a", a.getTitle());
		assertEquals(2, a.getItemCount());
		assertSame(b, a.getChild(0));
		assertEquals("b", b.getTitle());
		assertSame(b, bAgain);
		assertSame(c, a.getChild(1));
		// c's index is its position among a's children, set when Items.add ran.
		assertEquals(1, c.getIndex());
		// findItem reaches c by the title c inside group a, not only among the tree's direct
		// children.
		assertSame(c, TreeUtils.findItem(tree, "c"));
	}

	private static TreeItemArgs args(String hierarchy) {
		// Every item is given the title t and the same details; only the hierarchy path differs.
		return new TreeItemArgs(null, "t", new DefaultTreeItemDetails("t"), hierarchy);
	}

	/**
	 * Keeps children in add order and gives each its index as it is added; the methods the test
	 * does not need do nothing or return null.
	 */
	private static class Items implements TreeWidget {
		final List<TreeItemWidget> items = new ArrayList<TreeItemWidget>();

		public int getItemCount() { return items.size(); }
		public void clear() { items.clear(); }
		public void add(TreeItemWidget item) { item.setIndex(items.size()); items.add(item); }
		public void replace(TreeItemWidget current, TreeItemWidget replacement) { }
		public TreeItemWidget getChild(int index) { return items.get(index); }
		public void clearSelections() { }
		public void setSelected(TreeItemWidget item) { }
		public HandlerRegistration addSelectionHandler(SelectionHandler<TreeItemWidget> handler) { return null; }
		public HandlerRegistration addOpenHandler(OpenHandler<TreeItemWidget> handler) { return null; }
		public void fireEvent(GwtEvent<?> event) { }
	}

	/**
	 * Item extends Items so that a group node can hold children, and it takes its title from the
	 * args it was made with.
	 */
	private static class Item extends Items implements TreeItemWidget {
		final TreeItemArgs args;
		int index;

		Item(TreeItemArgs args) { this.args = args; }

		public void setLink(Object o) { }
		public Object getLink() { return null; }
		public void setState(boolean open) { }
		public TreeItemArgs getItemArgs() { return args; }
		public String getTitle() { return args.getTitle(); }
		public boolean isSelected() { return false; }
		public void setSelected(boolean selected) { }
		public void setItemWidgetIcon(WidgetIconType widgetIconType) { }
		public void removeChildren() { }
		public TreeItemWidget getParentWidget() { return null; }
		public void addStyleName(String styleName) { }
		public int getIndex() { return index; }
		public void setIndex(int index) { this.index = index; }
	}
}
