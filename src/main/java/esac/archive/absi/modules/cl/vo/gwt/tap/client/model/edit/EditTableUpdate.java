package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * The new metadata of the columns of one user table.
 */
public class EditTableUpdate {

	private String qualifiedTableName;
	private List<TableUpdateColumn> columns = new ArrayList<TableUpdateColumn>();

	public EditTableUpdate(String qualifiedTableName) {
		this.qualifiedTableName = qualifiedTableName;
	}

	public void addColumn(TableUpdateColumn column) {
		columns.add(column);
	}
}
