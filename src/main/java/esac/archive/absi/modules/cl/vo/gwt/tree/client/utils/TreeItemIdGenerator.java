package esac.archive.absi.modules.cl.vo.gwt.tree.client.utils;

/**
 * Hands out increasing numbers that keep the element ids of tree widgets apart.
 */
public class TreeItemIdGenerator {

	private static TreeItemIdGenerator instance;

	private int lastId;

	private TreeItemIdGenerator() {
	}

	public static synchronized TreeItemIdGenerator getInstance() {
		if (instance == null) {
			instance = new TreeItemIdGenerator();
		}
		return instance;
	}

	public synchronized int getNewId() {
		return ++lastId;
	}
}
