package esac.archive.absi.modules.cl.vo.gwt.utils.client.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Conditions in the order they were first put; putting a key again keeps its place.
 */
public class WhereConditionMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public List<K> getKeys() {
		return new ArrayList<K>(keySet());
	}

	public V getValue(K key) {
		return get(key);
	}
}
