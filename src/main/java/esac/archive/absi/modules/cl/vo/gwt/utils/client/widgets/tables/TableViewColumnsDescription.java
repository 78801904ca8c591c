package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableColumnFactory;

/**
 * The columns of a table view: for each, its header, its sorting and the factory of its column.
 */
public class TableViewColumnsDescription
{
    private int numColumns;
    private boolean sortingAllowed;
    private String initialSortedColumnName;

    private String[] columnNames;
    private String[] columnSubtitles;
    private String[] columnUcds;
    private String[] descriptions;
    private String[] sortIds;
    private String[] columnSizes;
    private TableColumnFactory<?, ?>[] columnFactories;
    private boolean[] allowSorting;
    private boolean[] initialSortingAsc;

    public TableViewColumnsDescription(int numColumns)
    {
        this.numColumns = numColumns;
        columnNames = new String[numColumns];
        columnSubtitles = new String[numColumns];
        columnUcds = new String[numColumns];
        descriptions = new String[numColumns];
        sortIds = new String[numColumns];
        columnSizes = new String[numColumns];
        columnFactories = new TableColumnFactory<?, ?>[numColumns];
        allowSorting = new boolean[numColumns];
        initialSortingAsc = new boolean[numColumns];
    }

    /**
     * A column that cannot be sorted.
     */
    public void setColumn(int index, String name, TableColumnFactory<?, ?> factory, String size)
    {
        setColumn(index, name, false, true, null, factory, size);
    }

    /**
     * @param allowSorting whether the column can be sorted
     * @param initialSortingAsc whether its first sorting is ascending
     * @param sortId the id of the column for the server's sorting
     */
    public void setColumn(int index, String name, boolean allowSorting, boolean initialSortingAsc, String sortId,
            TableColumnFactory<?, ?> factory, String size)
    {
        columnNames[index] = name;
        this.allowSorting[index] = allowSorting;
        this.initialSortingAsc[index] = initialSortingAsc;
        sortIds[index] = sortId;
        columnFactories[index] = factory;
        columnSizes[index] = size;
    }

    /**
     * Sets what the header shows under the name (subtitle, e.g. the unit) and in its tooltip
     * (description), and the column's UCD. Each may be null.
     */
    public void setColumnDetails(int index, String subtitle, String ucd, String description)
    {
        columnSubtitles[index] = subtitle;
        columnUcds[index] = ucd;
        descriptions[index] = description;
    }

    public int getNumColumns()
    {
        return numColumns;
    }

    public boolean isSortingAllowed()
    {
        return sortingAllowed;
    }

    public void setSortingAllowed(boolean sortingAllowed)
    {
        this.sortingAllowed = sortingAllowed;
    }

    public String getInitialSortedColumnName()
    {
        return initialSortedColumnName;
    }

    public void setInitialSortedColumnName(String initialSortedColumnName)
    {
        this.initialSortedColumnName = initialSortedColumnName;
    }

    public String getColumnName(int index)
    {
        return columnNames[index];
    }

    public String getColumnSubtitle(int index)
    {
        return columnSubtitles[index];
    }

    public String getColumnUcd(int index)
    {
        return columnUcds[index];
    }

    public String getDescription(int index)
    {
        return descriptions[index];
    }

    public String getSortId(int index)
    {
        return sortIds[index];
    }

    public String getColumnSize(int index)
    {
        return columnSizes[index];
    }

    public TableColumnFactory<?, ?> getColumnFactory(int index)
    {
        return columnFactories[index];
    }

    public boolean getAllowSorting(int index)
    {
        return allowSorting[index];
    }

    public boolean getInitialSortingAsc(int index)
    {
        return initialSortingAsc[index];
    }
}
