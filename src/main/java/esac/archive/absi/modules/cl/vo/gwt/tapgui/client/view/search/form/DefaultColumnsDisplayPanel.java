/*
 * Shows a table's columns as checkboxes, five per row, in a collapsible "Display columns" panel,
 * with a select-all box below them. setColumns builds one checkbox per column the first time an
 * equal column list is seen and caches that set under the list. It then copies the current set
 * into checkboxMap, which selectAll, checkIfAllSelected, getSelectedItems and clear all read.
 * Principal columns start checked. Click handlers on freshly built checkboxes keep the select-all
 * box in step, and the select-all box pushes its value to every current checkbox.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * This GWT widget displays a list of checkboxes to select the columns where the user wants
 * to display in the search results.
 */
public class DefaultColumnsDisplayPanel extends Composite implements ColumnsDisplayPanel {
     
	private static final String GWT_BASE_ID = "DefaultColumnsDisplayPanel-";
	
    private static final String RESULTS_GROUP_WIDTH = "170px";
    
    // Map of checkboxes rearranged by list of columns
    private List<DbColumn> columns;
    /**
     * Lookup uses List equals and hashCode, so a list with the same columns in the same order gets
     * back the earlier checkboxes along with their checked state.
     */
    private Map<List<DbColumn>, Map<DbColumn, CheckBox>> columnMap;
    
    // Map of checkboxes for current panel
    private Map<DbColumn, CheckBox> checkboxMap;
    
    private FlexTable fTable;
    private CheckBox selectAllCheckBox;
    private HelpConstants help = GWT.create(HelpConstants.class);
    private DisclosurePanel resultsDisplayDisclosurePanel;

    public DefaultColumnsDisplayPanel(String baseId) {
        super();
        this.columns = new ArrayList<DbColumn>();
        this.columnMap = new HashMap<List<DbColumn>, Map<DbColumn, CheckBox>>();
        this.checkboxMap = new HashMap<DbColumn, CheckBox>();
        // initView calls setColumns on the still-empty columns list, so all three collections must
        // exist before this call.
        this.initView(baseId);
    }

    @Override
    public void initView(String baseId) {
        
        VerticalPanel vPanel = new VerticalPanel();
        vPanel.setSize("100%", "100%");
        
        HorizontalPanel selectAllPanel = new HorizontalPanel();
        selectAllPanel.setWidth("100%");
        selectAllPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

        selectAllCheckBox = new CheckBox("Select All / None");
        selectAllCheckBox.getElement().setId(baseId + GWT_BASE_ID + "CheckBox-selectAllCheckBox");
        selectAllCheckBox.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Applies the select-all box's new value to every checkbox of the current columns.
                DefaultColumnsDisplayPanel.this.selectAll(selectAllCheckBox.getValue());
                
            }
        });

        DecoratorPanel tableDecorator = new DecoratorPanel();
        this.fTable = new FlexTable();
        this.fTable.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-columns");
        this.fTable.setCellSpacing(6);
        this.fTable.setWidth("100%");
        tableDecorator.add(this.fTable);
        // Runs after fTable exists because setColumns clears and fills it. With the empty list it
        // caches an empty set and leaves the table empty.
        this.setColumns(this.columns);

        selectAllPanel.add(selectAllCheckBox);

        vPanel.add(tableDecorator);
        vPanel.add(selectAllPanel);

        resultsDisplayDisclosurePanel = new DisclosurePanel("Display columns");
        resultsDisplayDisclosurePanel.getElement().setId(baseId + GWT_BASE_ID + "DisclosurePanel-results");
        resultsDisplayDisclosurePanel.setTitle("Select the options to be displayed as the result of your query");
        resultsDisplayDisclosurePanel.setContent(vPanel);
        this.initWidget(resultsDisplayDisclosurePanel);
        
    }


    @Override
    public void selectAll(boolean check) {
        // Only the current columns' checkboxes change. Cached sets for other column lists keep
        // their state.
        for (CheckBox ch : this.checkboxMap.values()) {
            ch.setValue(check);
        }
        selectAllCheckBox.setValue(check);
    }
    
    @Override
    public boolean checkIfAllSelected() {
        // With no columns the loop body never runs and the result is true.
        for (CheckBox ch : this.checkboxMap.values()) {
            if (ch.getValue() != true) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public List<DbColumn> getSelectedItems() {
        // Order follows HashMap iteration, not the order of the column list.
        List<DbColumn> selected = new ArrayList<DbColumn>();
        for (Map.Entry<DbColumn, CheckBox> e : this.checkboxMap.entrySet()) {
            if (e.getValue().getValue()) {
                selected.add(e.getKey());
            }
        }
        return selected;
    }
    
    @Override
    public void clear() {
        // Check only mandatory fields
        for (Map.Entry<DbColumn, CheckBox> e : this.checkboxMap.entrySet()) {
            DbColumn column = e.getKey();
            CheckBox cb = e.getValue();
            // Puts the boxes back to their initial state, where a column is checked exactly when
            // it is principal.
            if (column.isPrincipal()) {
                cb.setValue(true);
            } else {
                cb.setValue(false);
            }
        }
    }

    @Override
    public void setColumns(List<DbColumn> newColumns) {
        this.columns = newColumns;
        
        // The cache is read before checkboxMap is cleared. The same map object is kept, so the
        // click handlers below, which read the field, always see the current set.
        Map<DbColumn, CheckBox> newCheckboxMap = this.columnMap.get(this.columns);
        this.checkboxMap.clear();
        boolean cached = newCheckboxMap != null;
        
        if (newCheckboxMap == null) {
            newCheckboxMap = new HashMap<DbColumn, CheckBox>();
            CheckBox cb;
            for (DbColumn column : this.columns) {
                cb =  new CheckBox(column.getName());
                boolean selected = column.isPrincipal();
                cb.setValue(selected);
                String dataType = column.getDataType();
                String unit = column.getUnit();
                if (unit == null) {
                    unit = "Undefined";
                }
                // The tooltip shows the description, the unit (or "Undefined" when it is null) and
                // the data type, separated by line breaks.
                cb.setTitle(column.getDesc() + "\n--\nUnit: " + unit + "\nData type: " + dataType);
                newCheckboxMap.put(column, cb);
            }
            this.columnMap.put(this.columns, newCheckboxMap);
        }
        
        // Take the checkboxes for the current columns
        for (DbColumn column : this.columns) {
            CheckBox cb = newCheckboxMap.get(column);
            this.checkboxMap.put(column, cb);
        }
        
        this.fTable.clear();
        // 5 checkboxes per row
        int index = 0, row = 0;
        int numCols = 5;
        // row is index / numCols and col restarts at 0 for each row. For example, 12 columns fill
        // rows 0 and 1 with five boxes each and row 2 with two.
        while (index < this.columns.size()) {
            row = index / numCols;
            int col = 0;
            while (index < this.columns.size() && col < numCols ) {
                this.fTable.setWidget(row, col, this.checkboxMap.get(this.columns.get(index)));
                index++;
                col++;
            }
        }

        FlexTable.FlexCellFormatter cellFormatter = this.fTable.getFlexCellFormatter();
        // Every cell that exists is set to top alignment with no wrapping.
        for (int i = 0; i < this.fTable.getRowCount(); i++) {
            for (int j = 0; j < this.fTable.getCellCount(i); j++) {
                cellFormatter.setVerticalAlignment(i, j, HasVerticalAlignment.ALIGN_TOP);
                cellFormatter.setWordWrap(i, j, false);
            }
        }

        // Keeps the select-all box in step. Unchecking any box clears it, and checking one sets it
        // only once every box is checked. Cached checkboxes have this handler already.
        if (cached) {
            return;
        }
        // column is final so that each handler, at click time, finds its own checkbox in
        // checkboxMap.
        for (final DbColumn column : this.columns) {
            this.checkboxMap.get(column).addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    if (!checkboxMap.get(column).getValue()) {
                        selectAllCheckBox.setValue(false);
                    } else if (checkIfAllSelected()) {
                        selectAllCheckBox.setValue(true);
                    } else {
                        selectAllCheckBox.setValue(false);
                    }
                }
            });
        }
    }

    /**
     * @param title
     *            the panel title to set
     */
    public void setPanelTitle(String title) {
        // Changes only the header text of the disclosure panel.
        this.resultsDisplayDisclosurePanel.getHeaderTextAccessor().setText(title);
    }

	@Override
	public void setId(String id) {
		// On a Composite, getElement returns the disclosure panel's element, so this replaces the
		// id set in initView.
		this.getElement().setId(id);		
	}
}
