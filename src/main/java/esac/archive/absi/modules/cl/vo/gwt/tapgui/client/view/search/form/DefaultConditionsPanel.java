/*
 * Builds the "Extra conditions" section of the search form: a collapsible panel around a table.
 * The table's first row holds an add-condition button and an AND/OR filter dropdown, and the
 * second row holds a decorated vertical panel for condition widgets. addCondition and
 * removeCondition keep the conditions list and that panel in step. No click handler is attached to
 * the button here; it is returned by getNewConditionButton. setColumns stores the new columns and
 * removes every condition, and clearConditions does the same removal and also resets the filter to
 * its first entry.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.buttons.CustomButton;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield.DropdownList;

import java.util.ArrayList;
import java.util.List;

/*
 * This class implements the section of the search form for the ADQL conditions.
 */
public class DefaultConditionsPanel extends Composite implements ConditionsPanel {
    
	private static final String GWT_BASE_ID = "DefaultConditionsPanel-";
	
	/**
	 * Fixed width of the whole table, so the conditions row below also gets this width.
	 */
	private static final String PANEL_WIDTH = "780px";
    private static final String PANEL_HEIGHT = "146px";

    /**
     * Image bundle whose addIcon loads add.png for the add-condition button.
     */
    public interface Resources extends ClientBundle {
        @Source("add.png")
        public ImageResource addIcon();
    }
    
    // Conditions user adds to the search form
    private ArrayList<ConditionWidget> conditions;
    /**
     * Only stored and returned here.
     */
    private List<DbColumn> columns;
    private DropdownList filter;
    private CustomButton newConditionButton;
    private FlexTable table;
    private VerticalPanel conditionsPanel;
    private DisclosurePanel conditionsDisclosurePanel;
    private final Resources resources = GWT.create(Resources.class);

    public DefaultConditionsPanel(String baseId) {
        super();
        this.conditions = new ArrayList<ConditionWidget>();
        this.initView(baseId);
        
    }

    @Override
    public void initView(String baseId) {

        this.filter = new DropdownList(baseId + GWT_BASE_ID);
        filter.getElement().setId(baseId + GWT_BASE_ID + "DropdownList-filter");
        this.table = new FlexTable();
        this.table.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-table");
        this.conditionsPanel = new VerticalPanel();
        this.conditionsPanel.getElement().setId(baseId + GWT_BASE_ID + "VerticalPanel-conditionsPanel");
        
        this.table.setCellPadding(2);
        this.table.addStyleName("tapgui-FlexTable-SearchFormPanel");
        this.table.setWidth(PANEL_WIDTH);

        FlexTable.FlexCellFormatter cellFormatter = this.table.getFlexCellFormatter();

        this.newConditionButton = new CustomButton();
        this.newConditionButton.getElement().setId(baseId + GWT_BASE_ID + "CustomButton-newConditionButton");
        this.newConditionButton.setTitle("Add condition");
        this.newConditionButton.setText("Add condition");
        this.newConditionButton.setResource(resources.addIcon());

        // Layout: row 0 holds the button in column 0 and the filter in column 1, aligned right.
        // Row 1 holds the conditions area.
        this.table.setWidget(0, 0, this.newConditionButton);

        // Filter for conditions
        HorizontalPanel filterPanel = new HorizontalPanel();
        filterPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        filterPanel.setSpacing(5);
        Label filterLabel = new Label("Filter:");
        // The first argument is the shown text and the second is the value returned by
        // getSelectedFilterValue. Index 0 makes "AND" the default.
        this.filter.addItem("If all conditions", "AND");
        this.filter.addItem("If any condition", "OR");
        this.filter.setSelectedIndex(0);
        filterPanel.add(filterLabel);
        filterPanel.add(this.filter);
        this.table.setWidget(0, 1, filterPanel);
        this.table.getCellFormatter().setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_RIGHT);

        DecoratorPanel conditionsDecorator = new DecoratorPanel();
        conditionsDecorator.add(this.conditionsPanel);
        this.table.setWidget(1, 0, conditionsDecorator);
        // Spanning both columns of row 0 lets the conditions area use the full table width.
        cellFormatter.setColSpan(1, 0, 2);

        conditionsDecorator.setWidth("100%"); 
        this.conditionsPanel.setWidth("100%");
        
        conditionsDisclosurePanel = new DisclosurePanel("Extra conditions");
        conditionsDisclosurePanel.getElement().setId(baseId + GWT_BASE_ID + "DisclosurePanel-conditionsDisclosurePanel");
        conditionsDisclosurePanel.setTitle("Query conditions (only indexed columns shown)");

        conditionsDisclosurePanel.setContent(this.table);
        this.initWidget(conditionsDisclosurePanel);

    }

    /**
     * Replaces the list instead of clearing it, so a list handed out earlier by getConditions
     * keeps its entries. The filter selection is not touched.
     */
    private void reset() {
        // Remove widgets from panel
        while (this.conditionsPanel.getWidgetCount() > 0) {
            this.conditionsPanel.remove(0);
        }
        this.conditions = new ArrayList<ConditionWidget>();
    }

    @Override
    public void addCondition(ConditionWidget cw) {
        this.conditions.add(cw);
        // The cast requires each ConditionWidget passed in to also be a Widget; otherwise it
        // throws ClassCastException.
        this.conditionsPanel.add((Widget) cw);
    }

    @Override
    public void removeCondition(ConditionWidget cw) {
        // The list removes the first element equal to cw, and the panel removes cw only if it is a
        // child.
        this.conditions.remove(cw);
        this.conditionsPanel.remove((Widget) cw);
    }

    @Override
    public ArrayList<ConditionWidget> getConditions() {
        // Returns the live list, so a caller's changes show up here.
        return this.conditions;
    }
    
    public DropdownList getFilter() {
        return filter;
    }

    public CustomButton getNewConditionButton() {
        return this.newConditionButton;
    }

    @Override
    public void setColumns(List<DbColumn> newColumns) {
        this.columns = newColumns;

        // Every current condition is removed, while the filter selection stays as it was.
        this.reset();

    }

    @Override
    public List<DbColumn> getColumns() {
        return this.columns;
    }

    @Override
    public void clearConditions() {
        // Clears in place, unlike reset, so a list obtained earlier from getConditions is emptied
        // as well.
        this.conditions.clear();
        this.conditionsPanel.clear();
        // Index 0 is the "AND" entry added in initView.
        this.filter.setSelectedIndex(0);
    }

    @Override
    public void setPanelTitle(String title) {
        this.conditionsDisclosurePanel.getHeaderTextAccessor().setText(title);
    }

    @Override
    public String getSelectedFilterValue() {
        // Gives "AND" or "OR", the values attached in initView.
        return this.filter.getSelectedValue();
    }

    @Override
    public void setId(String id) {
    	// getElement returns the disclosure panel's element, so this overrides the id given in
    	// initView.
    	this.getElement().setId(id);
    }

}
