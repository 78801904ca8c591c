package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.edit;

import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit.EditTableUpdate;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;

import java.util.List;

/**
 * Editor of the column metadata of the user's tables.
 */
public interface EditUserTableWidget extends IsWidget {

	public void setId(String id);

	/**
	 * Shows the user tables of tableData that are in selectedTables.
	 */
	public void updateData(List<String> selectedTables, TableData tableData);

	/**
	 * @return one update per shown table, with the edited values of its columns.
	 */
	public List<EditTableUpdate> getData();
}
