package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbSchema;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;

import java.util.List;

/**
 * On-screen restrictions of a TAP service: the tables and columns the basic form offers, its
 * default table, and how the table tree is shown.
 */
public interface TableRestrictionsHandler {

	public boolean isValidSimpleFormSchema(DbSchema schema);

	public boolean isValidSimpleFormTable(DbTable table);

	/**
	 * @return the "schema.table" name selected at start, or null for none.
	 */
	public String getDefaultSimpleFormFullQualifiedTable();

	public String getTreeDefaultExpandedTable();

	public boolean showTablesWithHierarchyOnly();

	public List<DbColumn> getSimpleFormConditionsColumns(List<DbColumn> list);
}
