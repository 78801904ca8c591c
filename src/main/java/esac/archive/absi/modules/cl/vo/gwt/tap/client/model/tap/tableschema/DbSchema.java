/*
 * Pairs a schema's name and description with its tables, a list that starts empty and is filled
 * through getTables.
 */
package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema;

import java.util.ArrayList;
import java.util.List;

/**
 * A schema of the TAP service and its tables.
 */
public class DbSchema {

	private String name;
	private String description;
	private List<DbTable> tables = new ArrayList<DbTable>();

	public DbSchema(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returned uncopied, so TableData.setTables adds each loaded table here.
	 */
	public List<DbTable> getTables() {
		return tables;
	}
}
