package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector;

import com.google.gwt.event.logical.shared.HasValueChangeHandlers;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;

import java.util.List;

/**
 * The basic form's table chooser as the presenter sees it. A value change event carries the table
 * the user has chosen.
 */
public interface TableSelectorHandler extends HasValueChangeHandlers<DbTable> {

	/**
	 * Lists the tables and selects the one named selectedTable ("schema.table"), or the first one
	 * when it is null or not listed. No event is fired.
	 */
	public void setTables(List<DbTable> tables, String selectedTable);

	/**
	 * @return the selected table, or null when no table is listed.
	 */
	public DbTable getSelectedTable();
}
