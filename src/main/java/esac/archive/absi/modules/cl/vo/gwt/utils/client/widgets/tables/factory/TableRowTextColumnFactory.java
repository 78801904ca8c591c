/*
 * Builds a text column for TableRow tables that shows the cell at a fixed index as a string, with
 * a null cell shown as empty. The column is made once in the constructor and getColumn returns it;
 * no field updater is attached.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.cellview.client.Column;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableRow;

public class TableRowTextColumnFactory implements TableColumnFactory<TableRow, String>
{
    private int cellIndex;
    private Column<TableRow, String> column;
    
    public TableRowTextColumnFactory(final int index, final boolean requireUpdate)
    {
        cellIndex = index;
        column = createColumn();
    }
    
    @Override
    public Column<TableRow, String> getColumn()
    {
        return column;
    }
    
    private Column<TableRow, String> createColumn()
    {
        final TextCell tc = new TextCell();
        Column<TableRow, String> column = new Column<TableRow, String>(tc)
        {
            @Override
            public String getValue(final TableRow tr)
            {
                // Any cell object is shown through its toString, so an Integer 42 appears as "42".
                Object o = tr.getCell(cellIndex);
                if (o == null)
                {
                    return "";
                }
                else
                {
                    return o.toString();
                }
            }
        };
        return column;
    }
}
