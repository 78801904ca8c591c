package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbSchema;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiValidatorUtils;

import java.util.List;

/**
 * Default implementation for general on-screen restrictions for TAP services
 * config:
 *      - valid tables for simple form queries (defaults: all valid, ra,dec available)
 *      - valid columns for simple form conditions wizard (defaults: indexed columns)
 *      - default table for simple form (default: none)
 *      - default expanded table for tree (default: none)
 *      - tree: shows only tables with hierarchy (defaults: false)
 */
public class DefaultTableRestrictionsHandler implements TableRestrictionsHandler {
	
	private String defaultFullQualifiedTable;
	private boolean showTablesWithHierarchyOnly;
	private boolean useIndexedColumnsForConditionsWizard;
	
	public DefaultTableRestrictionsHandler() {
		// The defaults are no default table, tables shown whether or not they have a hierarchy,
		// and only indexed columns in the conditions wizard.
		this(null, false,true);
	}
	
	public DefaultTableRestrictionsHandler(String defaultFullQualifiedTable, boolean showTablesWithHierarchyOnly,boolean useIndexedColumnsForConditionsWizard) {
		super();
		this.defaultFullQualifiedTable = defaultFullQualifiedTable;
		this.showTablesWithHierarchyOnly = showTablesWithHierarchyOnly;
		this.useIndexedColumnsForConditionsWizard = useIndexedColumnsForConditionsWizard;
	}

	/**
	 * Every schema is accepted. Filtering happens per table.
	 */
	public boolean isValidSimpleFormSchema(DbSchema schema) {
		return true;
	}


	public boolean isValidSimpleFormTable(DbTable table) {
		// Simple-form queries need ra/dec, so tables without them are excluded.
		return table.isRaDecAvailable();
	}

	public String getDefaultSimpleFormFullQualifiedTable() {
		return defaultFullQualifiedTable;
	}

	public String getTreeDefaultExpandedTable() {
		// No tree table is expanded by default. The constructor offers no way to set one.
		return null;
	}
	
	public boolean showTablesWithHierarchyOnly() {
		return showTablesWithHierarchyOnly;
	}

	public List<DbColumn> getSimpleFormConditionsColumns(List<DbColumn> list) {
		// When the flag is false, the same list instance is returned unfiltered.
		if(useIndexedColumnsForConditionsWizard) return TapGuiValidatorUtils.getIndexedColumns(list);
		return list;
	}
}
