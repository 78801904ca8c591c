package esac.archive.absi.modules.cl.vo.gwt.tap.client.view;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.ColumnSortList;
import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.Range;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.presenter.TablePresenter;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.pager.EsdcSimplePager;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.fade.BackgroundFader;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableDataProvider;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewColumnsDescription;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewExtraOptions;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewSortHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableColumnFactory;

import java.util.List;

/**
 * <p>Shows a table, for the {@link TablePresenter}.
 * It is composed by a {@link DockLayoutPanel}, which contains:
 * <ul>
 *   <li>a north panel with a message label.</li>
 *   <li>a {@link ScrollPanel}, containing the table.</li>
 *   <li>a south panel, containing the pager and the extra options widget.</li>
 * </ul>
 * The columns of the {@link CellTable} are added each time that 
 * the columns description is set (from the 
 * {@link #setMetadata(TableViewColumnsDescription)} method).
 * </p> 
 * 
 * @param <T> The type of object that it contains.
 * 
 */
public class TableView<T> extends Composite implements TablePresenter.View<T> {

	// Internal data
	public static final String LOADING_DATA = "Loading...";

	CellTable<T> table;
	EsdcSimplePager pager;
	TableViewExtraOptions extraOptions;
	
	// Main panel
	ScrollPanel tablePanel;
	
	Label msgLabel;
	
	// Table metadata 
	TableViewColumnsDescription columnsDescriptions;
	
	// Data provider for the table:
	TableDataProvider dataProvider;
	
	// Sorting columns info:
	boolean sortAscending;
	String sortColumnName;
	String sortColumnId;
	TableViewSortHandler sortHandler;
	
	// Background fader for the message label
	private BackgroundFader backGroundFader;
	
    /**
     * <p>
     * Constructor.
     * </p><p>
     * Note: if the sort handler is null, the sorting will be done internally by the CellTable code.
     * </p>
     * @param baseId Base ID.
     * @param extraOptions Extra options widget/class.
     * @param dataProvider Data provider of the table.
     * @param pageSize Page max size.
     */
    public TableView(String baseId, TableViewExtraOptions extraOptions, TableDataProvider dataProvider, int pageSize) {
    	// A null sort handler leaves sorting to the CellTable.
    	this(baseId, extraOptions, dataProvider, null, pageSize);
    }
	
    /**
     * <p>
     * Constructor.
     * </p><p>
     * Note: if the sort handler is null, the sorting will be done internally by the CellTable code.
     * </p>
     * @param baseId Base ID.
     * @param extraOptions Extra options widget/class.
     * @param dataProvider Data provider of the table.
     * @param sortHandler Sort handler (listener).
     * @param pageSize Page max size.
     */
    public TableView(String baseId, TableViewExtraOptions extraOptions, TableDataProvider dataProvider, TableViewSortHandler sortHandler, int pageSize) {
        
        // Store extra options
        this.extraOptions = extraOptions;

        // Store data provider:
        this.dataProvider = dataProvider;
        
        // Store sort handler:
        this.sortHandler = sortHandler;
        
        // create the CellTable:
        initView(baseId, pageSize);
    }
    
    /**
     * Sets the sort handler (listener for sorting updates).
     * @param sortHandler
     */
    public void setTableViewSortHandler(TableViewSortHandler sortHandler) {
    	this.sortHandler = sortHandler;
    }

    /**
     * Initialization.
     */
    private void initView(String baseId, int pageSize) {
        
        Log.debug("Creating table view...");
        // Create cell table:
        table = new CellTable<T>();
        // Element ids are built from baseId. For example, "X" gives "XTableView-CellTable-table".
        table.getElement().setId(baseId + "TableView-CellTable-table");
        table.addStyleName("esdc-gwt-vo-nowrap");
        // Full table width:
        table.setWidth("100%");
        
        SimplePager.Resources pagerResources = GWT.create(SimplePager.Resources.class); 
        pager = new EsdcSimplePager(SimplePager.TextLocation.CENTER, pagerResources, false, 0, true);
        pager.getElement().setId(baseId + "TableView-EsdcSimplePager-pager");
        pager.setDisplay(table);
        // The pager passes the page size on to the table it displays, so setDisplay comes first.
        pager.setPageSize(pageSize);
        
        // Build main panel
        DockLayoutPanel panel = new DockLayoutPanel(Style.Unit.PX);
        
        // Build scroll panel for the table
        tablePanel = new ScrollPanel();
        tablePanel.add(table);
        
        // Now, create south widget, containing the pager and extra info widget:
        DockLayoutPanel southPanel = new DockLayoutPanel(Style.Unit.PX);
        
        // Set the pager to the west part of the panel:
        southPanel.addWest(pager, 250);
        
        // If relevant, add extra options to the rest of the panel:
        if (extraOptions != null) {
        	// This fills the center of the south panel, so it must come after addWest; the pager
        	// keeps a fixed 250 px on the left and the extra options take the remaining width.
        	southPanel.add(extraOptions.getExtraOptionsWidget());
        }
        
        // Add south part:
        panel.addSouth(southPanel, 50);

        // Text label:
        msgLabel = new Label(LOADING_DATA);
        msgLabel.getElement().setId(baseId + "TableView-Label-msgLabel");
        VerticalPanel vpLabel = new VerticalPanel();
        vpLabel.getElement().setId(baseId + "TableView-LabelPanel");
        vpLabel.getElement().getStyle().setMargin(4, Style.Unit.PX);
        vpLabel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        vpLabel.add(msgLabel);
        
        // Add text panel in north:
        panel.addNorth(vpLabel, 30);

        // DockLayoutPanel needs its center widget added last, so the table goes in only after the
        // north and south docks; adding it earlier makes the later addNorth/addSouth calls fail.
        panel.add(tablePanel);
        
        // Set data display:
        dataProvider.addDataDisplay(table);
        
        // Background fading
        backGroundFader = new BackgroundFader(msgLabel.getElement());

        // Set widget:
        initWidget(panel);
    }
    
    /**
     * Returns the scroll panel where the table is.
     * @return
     */
    public ScrollPanel getScrollPanel() {
    	return this.tablePanel;
    }
    
    /**
     * Redraw the table (e.g columns)
     */
    public void redrawTable() {
    	table.redraw();
    }
    
    /**
     * Request a redraw event:
     * @param start Start row (relative to the rowcount)
     * @param size Number of rows
     */
    public void requestRedrawEvent(int start, int size) {
    	// Passing true fires a range change even when the range is unchanged, so the rows are
    	// requested again.
    	table.setVisibleRangeAndClearData(new Range(start, size), true);
    }
    
    @Override
	public Widget asWidget() {
        return this;
    }

	@Override
	public void redraw() {
		table.redraw();
	}
    
    @Override
	public void setMetadata(TableViewColumnsDescription columnsDescriptions) {
        
    	this.columnsDescriptions = columnsDescriptions;
    	
    	// A null description is stored and no columns are touched.
    	if (columnsDescriptions == null) {
    		return;
    	}
    	
        @SuppressWarnings("rawtypes")
        Column sortedColumn = null;
    	String initialSortedColumn = columnsDescriptions.getInitialSortedColumnName();
    	int numColumns = columnsDescriptions.getNumColumns();
    	boolean sortingAllowed = columnsDescriptions.isSortingAllowed();
        
        // For each column
        for (int i=0; i<numColumns; i++) {
            
            String columnName = columnsDescriptions.getColumnName(i);
            String columnSubt = columnsDescriptions.getColumnSubtitle(i);
            @SuppressWarnings("unused")
			String columnUcd  = columnsDescriptions.getColumnUcd(i);
            String description = columnsDescriptions.getDescription(i);
            SafeHtmlBuilder builder = new SafeHtmlBuilder();
            // The header is assembled as raw markup for appendHtmlConstant, so every variable part
            // is escaped first. For example, name "ra" with no description gives <span
            // title="ra">ra</span>.
            StringBuilder descElement = new StringBuilder(); 
            
            // Create column header description as text or HTML:
            descElement.append("<span title=\"");
            if (description != null) {
            	descElement.append(SafeHtmlUtils.htmlEscape(description));
            } else {
            	descElement.append(SafeHtmlUtils.htmlEscape(columnName));
            }
            descElement.append("\">");
            descElement.append(SafeHtmlUtils.htmlEscape(columnName));
            descElement.append("</span>");
            builder.appendHtmlConstant(descElement.toString());
            // The subtitle line is added only when it holds something other than whitespace.
            if ((columnSubt != null) && !columnSubt.trim().isEmpty()) {
                builder.appendHtmlConstant(
                		"<p style=\"font-size: 85%; color: grey;\">")
                	.appendEscaped(columnSubt)
                	.appendHtmlConstant("</p>");
            }
            
            // Create column factory and column:
            TableColumnFactory columnFactory = columnsDescriptions.getColumnFactory(i);
            Column column = columnFactory.getColumn();
            
            // Names are matched exactly. If none matches, sortedColumn stays null and the sort
            // fields keep their earlier values.
            if (initialSortedColumn != null && initialSortedColumn.equals(columnName)) {
            	sortedColumn = column;
            	sortAscending = columnsDescriptions.getInitialSortingAsc(i);
            	sortColumnName = columnName;
            	// Find sort ID. It may be different than the column name
            	sortColumnId = columnsDescriptions.getSortId(i);
            }
            
            // A column is sortable only when both the table-wide flag and its own flag allow it.
            if (sortingAllowed && columnsDescriptions.getAllowSorting(i)) {
            	column.setSortable(true);
            	column.setDefaultSortAscending(columnsDescriptions.getInitialSortingAsc(i));
            } else {
                column.setSortable(false);
            }
            
            // The sort listener and findSortColumnId read this name back to identify the column.
            column.setDataStoreName(columnName);
            
            // Add the column:
            table.addColumn(column, builder.toSafeHtml());
            
            // If relevant, set the column width:
            String columnSize = columnsDescriptions.getColumnSize(i);
            if (columnSize != null) {
                table.setColumnWidth(column, columnSize);
            }
            
            // CSS Style:
            if (sortingAllowed) {
            	if (columnsDescriptions.getAllowSorting(i)) {
            		// Header index i matches the column just added only when the table had no
            		// columns before this call. When sorting is off for the whole table, every
            		// header gets the "sorted" style; "unsorted" is used only when the table
            		// allows sorting but this column does not.
            		table.getHeader(i).setHeaderStyleNames("esdc-gwt-vo-table-th-sorted");
            	} else {
            		table.getHeader(i).setHeaderStyleNames("esdc-gwt-vo-table-th-unsorted");
            	}
            } else {
        		table.getHeader(i).setHeaderStyleNames("esdc-gwt-vo-table-th-sorted");
            }
        }
        
        // Set sort listener:
        if (sortingAllowed) {
            table.addColumnSortHandler(new ColumnSortEvent.Handler() {
                @SuppressWarnings("unchecked")
                public void onColumnSort(ColumnSortEvent e) {
                    
                    sortAscending = e.isSortAscending();
                    sortColumnName = e.getColumn().getDataStoreName();
                    // This is null when no column has this data store name.
                    sortColumnId = findSortColumnId(sortColumnName);
                    ColumnSortList.ColumnSortInfo csiNew =new ColumnSortList.ColumnSortInfo(e.getColumn(), sortAscending);
                    // Pushing info for a column already in the list moves it to the front, so the
                    // most recent sort column is always first.
                    table.getColumnSortList().push(csiNew);
                    
                    // Call sort handler if not null. Otherwise internal sorting will do it:
                    if (sortHandler != null) {
                    	sortHandler.tableViewSortChanged(sortColumnName, sortAscending, sortColumnId);
                    }
                }    
            });
            
            // Sort:
            table.getColumnSortList().push(sortedColumn);
        }
    }
    
    /**
     * Find the sort colum ID, using the corresponding column name.
     * @param columnName
     * @return
     */
    private String findSortColumnId(String columnName) {
    	
    	// The first column whose data store name equals columnName wins. columnName must not be
    	// null, and the result is null when nothing matches.
    	int size = table.getColumnCount();
    	for (int i = 0; i < size; i++) {
    		@SuppressWarnings("rawtypes")
			Column c = table.getColumn(i);
    		if (columnName.equals(c.getDataStoreName())) {
    			// Table column i is assumed to be description column i, which holds only when
    			// setMetadata added every column.
    			return this.columnsDescriptions.getSortId(i);
    		}
    	}
    	return null;
    }

    @Override
    public void setData(int start, List<T> data, int numTotalResults) {
        
        dataProvider.setData(start, data);
        // numTotalResults counts rows across all pages and drives the pager. For example, 120
        // results with page size 50 gives 3 pages.
        table.setRowCount(numTotalResults);
        
        // Zero results show the no-data text; any other count clears the label.
        if (numTotalResults == 0) {
        	setNoData();
        } else {
        	setMessage("");
        }
    }
    
    @Override
    public String getSortColumnName() {
    	return this.sortColumnName;
    }
    
    @Override
    public boolean getSortIsAscending() {
    	return this.sortAscending;
    }
    
    public String getSortColumnId() {
    	return this.sortColumnId;
    }
    
    @Override
    public void setNoData() {
        setMessage("No results found");
    }
    
    @Override
    public void setLoadingData() {
        setMessage(LOADING_DATA);
    }

    @Override
    public void setMessage(String msg) {
        // A plain message always stops fading, so it stays fully shown.
        msgLabel.setText(msg);
        // Cancel fading
        backGroundFader.cancel();
    }
    
    @Override
    public void setFadeMessage(String msg) {
        // The message must be set before starting the fade, because setMessage cancels any running
        // fade.
        setMessage(msg);
        backGroundFader.start();
    }
    
    @Override
    public void cancelFadeMessage() {
        backGroundFader.cancel();
    }
}
