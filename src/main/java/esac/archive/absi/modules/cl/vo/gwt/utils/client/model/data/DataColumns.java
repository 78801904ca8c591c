package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

import java.util.ArrayList;

/**
 * The columns of a table, in order. The table and its rows share one instance.
 */
public class DataColumns extends ArrayList<DataColumn> {

	private static final long serialVersionUID = 1L;

	/**
	 * Columns are matched on their id first, then on their name, since a column often has no id.
	 * 
	 * @param columnId column identifier or name
	 * @return the index of the column, or -1 if there is none
	 */
	public int getColumnIndex(final String columnId) {
		for (int i = 0; i < size(); i++) {
			if (get(i).getId() != null && get(i).getId().equals(columnId)) {
				return i;
			}
		}
		for (int i = 0; i < size(); i++) {
			if (get(i).getName() != null && get(i).getName().equals(columnId)) {
				return i;
			}
		}
		return -1;
	}
}
