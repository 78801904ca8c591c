/*
 * Builds a text column for rows implementing TextColumnFunctions. The rows supply the cell text
 * through getText and, when requireUpdate is set, receive edits through setText. The column is
 * made once in the constructor, and getColumn returns that same instance.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.cellview.client.Column;

/**
 * Returns text column to attach on a DataTable.
 */

public class TextColumnFactory implements TableColumnFactory<TextColumnFunctions, String>
{
    private Column<TextColumnFunctions, String> column;

    public TextColumnFactory(final boolean requireUpdate)
    {
        column = createColumn(requireUpdate);
    }
    
    private Column<TextColumnFunctions, String> createColumn(final boolean requireUpdate)
    {
        final TextCell tc = new TextCell();
        Column<TextColumnFunctions, String> column = new Column<TextColumnFunctions, String>(tc)
        {
            @Override
            public String getValue(final TextColumnFunctions tcf)
            {
                // Whatever getText returns is handed to the TextCell unchanged.
                return tcf.getText();
            }
        };
        // Without requireUpdate, this column never calls the rows' setText.
        if (requireUpdate)
        {
            column.setFieldUpdater(new FieldUpdater<TextColumnFunctions, String>()
            {
                @Override
                public void update(final int index, final TextColumnFunctions tcf, final String text)
                {
                    tcf.setText(text);
                }
            });
        }
        return column;
    }

    @Override
    public Column<TextColumnFunctions, String> getColumn()
    {
        return column;
    }
}
