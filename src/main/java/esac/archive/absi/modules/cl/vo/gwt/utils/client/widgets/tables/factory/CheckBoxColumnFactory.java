/*
 * Builds one checkbox column for cell tables whose rows implement CheckBoxColumnFunctions. Each
 * box's state is read from the row, and clicks are written back to the row. The column is made
 * once in the constructor, and getColumn returns that same instance on every call.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.user.cellview.client.Column;

/**
 * Returns checkbox column to attach on a DataTable.
 */

public class CheckBoxColumnFactory implements TableColumnFactory<CheckBoxColumnFunctions, Boolean>
{
    private Column<CheckBoxColumnFunctions, Boolean> column;

    public CheckBoxColumnFactory()
    {
        column = createColumn();
    }
    
    private Column<CheckBoxColumnFunctions, Boolean> createColumn()
    {
        // The first argument makes the cell depend on row selection, and the second leaves
        // selection handling to the table rather than the cell.
        final CheckboxCell cbc = new CheckboxCell(true, false);
        Column<CheckBoxColumnFunctions, Boolean> column = new Column<CheckBoxColumnFunctions, Boolean>(cbc)
        {
            @Override
            public Boolean getValue(final CheckBoxColumnFunctions cb)
            {
                // A null row renders as an unchecked box instead of failing on isSelected.
                if (cb == null)
                {
                    return false;
                }
                else
                {
                    return cb.isSelected();
                }
            }
        };
        column.setFieldUpdater(new FieldUpdater<CheckBoxColumnFunctions, Boolean>()
        {
            @Override
            public void update(final int index, final CheckBoxColumnFunctions cb, final Boolean selected)
            {
                // Called when the user clicks on a checkbox.
                cb.setSelected(selected);
            }
        });
        return column;
    }
    
    @Override
    public Column<CheckBoxColumnFunctions, Boolean> getColumn()
    {
        return column;
    }
}
