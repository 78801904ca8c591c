package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.cellview.client.Column;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataRow;

/**
 * Text column showing a DataRow value by column name, optionally writing edits back under the same
 * name.
 */
public class DataRowTextColumnFactory implements TableColumnFactory<DataRow, String>
{
    private Column<DataRow, String> column;
    private String dataRowColumnName;
    private boolean visible = true;
    
    public DataRowTextColumnFactory(final String dataRowColumnName, final boolean requireUpdate)
    {
        this(dataRowColumnName, requireUpdate, true);
    }

    public DataRowTextColumnFactory(final String dataRowColumnName, final boolean requireUpdate, final boolean visible)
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
                // visible is fixed at construction. A hidden column keeps its slot but renders "".
                if (visible)
                {
                    // The value is returned as stored, with no trimming or formatting.
                    return dataRow.get(dataRowColumnName);
                }
                else
                {
                    return "";
                }
            }
        };
        // Only with requireUpdate does a field updater exist; otherwise edits are not stored in
        // the DataRow.
        if (requireUpdate)
        {
            column.setFieldUpdater(new FieldUpdater<DataRow, String>()
            {
                @Override
                public void update(final int index, final DataRow dataRow, final String text)
                {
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
