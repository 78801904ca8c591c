package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables;

import com.google.gwt.view.client.AsyncDataProvider;
import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a table that are fetched one range at a time: a range change is passed on to the
 * TableViewChanged handler, and the rows fetched come back through setData.
 */
public class TableDataProvider<T> extends AsyncDataProvider<T>
{
    private TableViewChanged tableViewChangeHandler;

    public void setTableViewChangeHandler(TableViewChanged tableViewChangeHandler)
    {
        this.tableViewChangeHandler = tableViewChangeHandler;
        // The range change that addDataDisplay fires comes before any handler is set, so the
        // displays already attached are offered their current range now.
        for (HasData<T> display : getDataDisplays())
        {
            onRangeChanged(display);
        }
    }

    /**
     * Null data shows no rows.
     */
    public void setData(int start, List<T> data)
    {
        updateRowData(start, data == null ? new ArrayList<T>() : data);
    }

    @Override
    protected void onRangeChanged(HasData<T> display)
    {
        if (tableViewChangeHandler != null)
        {
            Range range = display.getVisibleRange();
            tableViewChangeHandler.tableViewChanged(range.getStart(), range.getLength());
        }
    }
}
