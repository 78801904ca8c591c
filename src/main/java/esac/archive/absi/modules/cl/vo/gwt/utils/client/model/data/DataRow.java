package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableRow;

/**
 * VO specific services.
 * 
 * Implementation independent of specific VO details
 */
public interface DataRow extends TableRow
{

	/**
	 * Provide access to the associated data columns
	 * @return a set of data columns
	 */
	public DataColumns getDataColumns();

	/**
	 * 
	 * @param cellIndex cell index
	 * @return the cell value for index
	 */
	public String get(int cellIndex);

	/**
	 * 
	 * @param columnId column identifier
	 * @return the cell value for column ID
	 */
	public String get(String columnId);

	/**
	 * Set a cell value
	 * @param cellIndex cell index
	 * @param value the cell value
	 */
	public void set(int cellIndex, String value);

	/**
	 * Set a cell value (using the column ID)
	 * @param columnId column identifier
	 * @param value the cell value
	 */
	public void set(String columnId, String value);

	/**
	 * Add/Append a cell value
	 * @param value the cell value
	 */
	public void add(String value);

}
