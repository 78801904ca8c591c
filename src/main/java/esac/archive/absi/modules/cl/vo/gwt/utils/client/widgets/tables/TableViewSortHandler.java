package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables;

/**
 * Told when the user sorts a table view on a column.
 */
public interface TableViewSortHandler
{
    void tableViewSortChanged(String columnName, boolean ascending, String sortId);
}
