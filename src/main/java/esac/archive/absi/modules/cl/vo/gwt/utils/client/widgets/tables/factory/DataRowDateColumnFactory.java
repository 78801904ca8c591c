/*
 * Builds a text column that shows the date part of one named field of each DataRow, dropping
 * everything from the first 'T' onward. The column is made once in the constructor from the field
 * name, the visibility flag and the update option, and getColumn returns that instance. With
 * requireUpdate set, edited text is written back to the same field.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.cellview.client.Column;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataRow;

public class DataRowDateColumnFactory implements TableColumnFactory<DataRow, String>
{
    private Column<DataRow, String> column;
    private String dataRowColumnName;
    private boolean visible = true;
    
    public DataRowDateColumnFactory(final String dataRowColumnName, final boolean requireUpdate)
    {
        // Defaults to a visible column.
        this(dataRowColumnName, requireUpdate, true);
    }
    
    public DataRowDateColumnFactory(final String dataRowColumnName, final boolean requireUpdate, final boolean visible)
    {
        this.dataRowColumnName = dataRowColumnName;
        this.visible = visible;
        column = createColumn(requireUpdate);
    }
    
    private Column<DataRow, String> createColumn(final boolean requireUpdate)
    {
        final TextCell tc = new TextCell();
        Column<DataRow, String> column = new Column<DataRow, String>(tc)
        {
            @Override
            public String getValue(final DataRow dataRow)
            {
                // visible has no setter, so it stays as given to the constructor; a hidden column
                // shows an empty string for every row.
                if (visible)
                {
                    String value = dataRow.get(dataRowColumnName);
                    if (value != null)
                    {
                        // Keep only the date part of an ISO date-time value
                        int p = value.indexOf('T');
                        // For a value shaped like yyyy-mm-ddThh:mm:ss, p is 10 and the result is
                        // yyyy-mm-dd. A value with no 'T' is returned unchanged, and a null value
                        // is returned as null.
                        if (p >= 0)
                        {
                            return value.substring(0, p);
                        }
                    }
                    return value;
                }
                else
                {
                    return "";
                }
            }
        };
        // Without requireUpdate no updater is attached, so this column never writes into the row.
        if (requireUpdate)
        {
            column.setFieldUpdater(new FieldUpdater<DataRow, String>()
            {
                @Override
                public void update(final int index, final DataRow dataRow, final String text)
                {
                    // The whole new text is stored under the field name, not cut down to its date
                    // part.
                    dataRow.set(dataRowColumnName, text);
                }
            });
        }
        return column;
    }
    
    @Override
    public Column<DataRow, String> getColumn()
    {
        return column;
    }
}
