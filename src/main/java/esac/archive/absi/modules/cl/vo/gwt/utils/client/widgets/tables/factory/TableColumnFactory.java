package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.user.cellview.client.Column;

/**
 * Gives the column of a table that shows rows of type T as values of type C.
 */
public interface TableColumnFactory<T, C>
{
    Column<T, C> getColumn();
}
