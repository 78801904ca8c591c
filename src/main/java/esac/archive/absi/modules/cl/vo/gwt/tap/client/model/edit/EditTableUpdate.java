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

	public String getQualifiedTableName() {
		return qualifiedTableName;
	}

	/**
	 * The columns as the server reads them: a line a column, each line the column's fields
	 * separated by tabs (see TableUpdateColumn#toString()).
	 */
	public String getColumnsText() {
		StringBuilder text = new StringBuilder();
		for (TableUpdateColumn column : columns) {
			text.append(text.length() == 0 ? "" : "\n").append(column);
		}
		return text.toString();
	}
}
