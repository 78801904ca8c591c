package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;

import java.util.List;

/**
 * The choice of the columns shown in the results. Implementations must be Widgets, since the
 * forms place them as such.
 */
public interface ColumnsDisplayPanel {

	public void initView(String baseId);

	public void selectAll(boolean check);

	public boolean checkIfAllSelected();

	public List<DbColumn> getSelectedItems();

	/**
	 * Goes back to the principal columns only.
	 */
	public void clear();

	public void setColumns(List<DbColumn> newColumns);

	public void setId(String id);

	public void setWidth(String width);

	public void setPanelTitle(String title);
}
