/*
 * Builds the GWT search form view and hands its widgets and values to a SearchFormPresenter
 * through the View interface. The constructor stacks a geometrical search panel, a table-selection
 * widget supplied by the caller, a conditions panel, a column-display panel, a message panel and a
 * button row in a scrollable FlexTable. The presenter attaches its own click handlers to the
 * exposed buttons and reads the form state back through the getters. doValidateSearchForm writes
 * its errors into the shared message panel, which is also registered with MessageDisplayManager.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.SearchRadiusValue;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TapGuiResolvedTarget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.SearchFormPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalFilePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPositionPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.MessageDisplayManager;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiGraphicUtils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.GeometricalSearchPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.validator.GeometricalPanelValidator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.message.MessagePanel;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.AttributeLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Widgets are created once in the constructor, and every getter and clearAll reads or resets those
 * same instances.
 */
public class SearchFormPanel extends Composite implements SearchFormPresenter.View {

	/** The gwt base identifier. */
	private static final String GWT_BASE_ID = "SearchFormPanel-";

	/**
	 * One width shared by the geometrical, conditions, column-display and message panels, so the
	 * stacked rows line up.
	 */
	private static final String PANEL_WIDTH = "800px";
	private static final String MESSAGE_PANEL_WIDTH = PANEL_WIDTH;
	
	private final Resources resources;

	private ListBox maxNumResults;
	private Button submitButton;
	private Button adqlQueryButton;
	private Button resetForm;
	
	private MessagePanel messagePanel;
	private DecoratorPanel tableSelectionDecorator;
	
	/** The geometrical search panel. */
	private GeometricalSearchPanel geometricalSearchPanel;
	
	private ConditionsPanel conditionsPanel;
	private DecoratorPanel conditionsDecorator;
	
	private ColumnsDisplayPanel columnsDisplayPanel;
	private DecoratorPanel columnsDisplayDecorator;	

	/**
	 * Package-visible, with no access modifier; clearAll resets it to null along with the position
	 * fields.
	 */
	TapGuiResolvedTarget resolvedTarget = null;

	/**
	 * Instantiates a new search form panel.
	 */
	public SearchFormPanel(String baseId, String tapContext, Widget tableSelectionPanel, SearchRadiusValue searchRadiusDefaultValue) {

		// Must run before initView, because the buttons built there take their icons from this
		// bundle; GWT.create generates the bundle implementation at compile time through deferred
		// binding.
		resources = GWT.create(SearchFormPanel.Resources.class);
		this.initView(baseId, tapContext, tableSelectionPanel, searchRadiusDefaultValue);
	}

	/**
	 * Inits the view.
	 */
	private void initView(String baseId, String tapContext, Widget tableSelectionPanel, SearchRadiusValue searchRadiusDefaultValue) {

		this.tableSelectionDecorator = new DecoratorPanel();
		this.tableSelectionDecorator.setWidget(tableSelectionPanel);
		
		// Geometrical Search panel initialization
		this.geometricalSearchPanel = new GeometricalSearchPanel(baseId + GWT_BASE_ID, tapContext, searchRadiusDefaultValue);
		// Element ids are prefixed with both the caller's baseId and this class's prefix so they
		// can be located in the page.
		this.geometricalSearchPanel.getElement().setId(baseId+GWT_BASE_ID+"GeometricalSearchPanel-geometricalSearchPanel");
		this.geometricalSearchPanel.setSize(PANEL_WIDTH, "120px");
		
		this.conditionsPanel = new DefaultConditionsPanel(baseId + GWT_BASE_ID);
		this.conditionsPanel.setId(baseId+GWT_BASE_ID+"DefaultConditionsPanel-ConditionsPanel");
		this.conditionsPanel.setWidth(PANEL_WIDTH);		
		
		this.conditionsDecorator = new DecoratorPanel();
		// The field is typed by the ConditionsPanel interface, so it is cast to Widget to be
		// placed in the decorator; the cast throws ClassCastException if an implementation is not
		// a Widget.
		this.conditionsDecorator.setWidget((Widget) conditionsPanel);
		this.conditionsDecorator.setHeight("40px");

		this.columnsDisplayPanel = new DefaultColumnsDisplayPanel(baseId + GWT_BASE_ID);
		this.columnsDisplayPanel.setId(baseId+GWT_BASE_ID+"DefaultColumnsDisplayPanel-ColumnsDisplayPanel");
		this.columnsDisplayPanel.setWidth(PANEL_WIDTH);		
		this.columnsDisplayDecorator = new DecoratorPanel();
		this.columnsDisplayDecorator.setWidget((Widget) columnsDisplayPanel);
		this.columnsDisplayDecorator.setHeight("40px");
		
        // Maximum number of results
        HorizontalPanel maxNumResultsHorPanel = new HorizontalPanel();
        maxNumResultsHorPanel.setSpacing(5);
        maxNumResultsHorPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        Label maxNumResultsLabel = new Label("Max. number of results: ");
        maxNumResultsLabel.setStyleName("header");
        this.maxNumResults = new ListBox();
        this.maxNumResults.addItem("100");
        this.maxNumResults.addItem("500");
        this.maxNumResults.addItem("1000");
        this.maxNumResults.addItem("2000");
        // Index 1 makes "500" the default choice; the list items are 100, 500, 1000 and 2000.
        this.maxNumResults.setSelectedIndex(1);
        maxNumResultsHorPanel.add(maxNumResultsLabel);
        maxNumResultsHorPanel.add(maxNumResults);
		
		// Buttons
		this.submitButton = TapGuiGraphicUtils.createButton("Submit Query", new Image(resources.searchIcon()));
		this.submitButton.getElement().setId(GWT_BASE_ID + "submitButton");

        this.resetForm = TapGuiGraphicUtils.createButton("Reset Form", new Image(resources.redoIcon()));
        this.resetForm.getElement().setId(GWT_BASE_ID + "resetForm");
        
        this.adqlQueryButton = TapGuiGraphicUtils.createButton("Show Query", new Image(resources.adqlIcon()));
        this.adqlQueryButton.getElement().setId(GWT_BASE_ID + "adqlQueryButton");
        SimplePanel sp1 = new SimplePanel();
        sp1.setSize("10px", "5px");
        SimplePanel sp2 = new SimplePanel();
        sp2.setSize("10px", "5px");
        SimplePanel sp3 = new SimplePanel();
        sp3.setSize("10px", "5px");
        
        // Left to right the row holds the max-results selector, then Reset, Show Query and Submit,
        // with 10px spacers between them.
        HorizontalPanel hPanelButtons = new HorizontalPanel();
        hPanelButtons.add(maxNumResultsHorPanel);
        hPanelButtons.add(sp1);
        hPanelButtons.add(resetForm);
        hPanelButtons.add(sp2);
        hPanelButtons.add(adqlQueryButton);
        hPanelButtons.add(sp3);
        hPanelButtons.add(submitButton);
        hPanelButtons.setCellHorizontalAlignment(sp1, HasHorizontalAlignment.ALIGN_RIGHT);
        hPanelButtons.setCellHorizontalAlignment(sp2, HasHorizontalAlignment.ALIGN_RIGHT);
        hPanelButtons.setCellHorizontalAlignment(maxNumResultsHorPanel, HasHorizontalAlignment.ALIGN_LEFT);
        hPanelButtons.setCellHorizontalAlignment(resetForm, HasHorizontalAlignment.ALIGN_RIGHT);
        hPanelButtons.setCellHorizontalAlignment(adqlQueryButton, HasHorizontalAlignment.ALIGN_RIGHT);
        hPanelButtons.setCellHorizontalAlignment(submitButton, HasHorizontalAlignment.ALIGN_RIGHT);
        
        
		// MessagePanel
		this.messagePanel = new MessagePanel();
		this.messagePanel.setWidth(MESSAGE_PANEL_WIDTH);
		// Registered globally, so code that reports through MessageDisplayManager writes into this
		// form's panel.
		MessageDisplayManager.setMessagePanel(this.messagePanel);

		// The main panel
		FlexTable table = new FlexTable();
		table.setCellPadding(2);
		table.addStyleName("tapgui-FlexTable-SearchFormPanel");
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		int row = 0;
		
		table.setWidget(row, 0, geometricalSearchPanel);
		cellFormatter.setColSpan(row, 0, 2);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_BOTTOM);		

		row = row + 1;
		table.setWidget(row, 0, tableSelectionDecorator);	
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_BOTTOM);
		
		
		row = row + 1;
		table.setWidget(row, 0, conditionsDecorator);	
		cellFormatter.setColSpan(row, 0, 2);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_BOTTOM);
		
		row = row + 1;
		table.setWidget(row, 0, columnsDisplayDecorator);	
		cellFormatter.setColSpan(row, 0, 2);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_BOTTOM);
		

		row = row + 1;
		table.setWidget(row, 0, messagePanel);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_TOP);
		
		row = row + 1;
		table.setWidget(row, 0, hPanelButtons);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_TOP);
		
		row = row + 1;
		
		// The scroll panel
		ScrollPanel scrollPanel = new ScrollPanel();
		scrollPanel.add(table);
		// initWidget makes the scroll panel the root of this Composite; it has to be called
		// exactly once before the widget is attached.
		this.initWidget(scrollPanel);
	}


	/**
	 * Check if the parameters of the form are correct.
	 *
	 * @return true, if successful
	 */
	public boolean doValidateSearchForm() {

		Log.debug("Into doValidateSearchForm");

		// Variables to check
		boolean geometricalPanelValidated = true;
		boolean observationPanelValidated = true;
		boolean proposalPanelValidated = true;
		boolean resultsFilterValidated = true;
		boolean epicCataloguePanelValidated = true;
		boolean extraConditionsValidated = true;
		// Clears messages from an earlier run first, so only errors from this validation remain
		// visible.
		this.messagePanel.clean();

		// Check geometrical panel form
		GeometricalPanelValidator geometricalPanelValidator = new GeometricalPanelValidator(this);
		// The validator receives this whole view and reads the geometrical inputs through its
		// getters.
		geometricalPanelValidated = geometricalPanelValidator.validate();
		Log.debug("\tgeometricalPanelValidated = " + geometricalPanelValidated);



		// Column selection
		List<DbColumn> selectedItems = this.columnsDisplayPanel.getSelectedItems();
		// An empty column selection fails validation with its own message, whatever the other
		// checks find.
		if ( selectedItems.size() < 1 ){
			resultsFilterValidated = false;	
			this.messagePanel.addErrorMessage("Please select at least one column to display");
		} 

		
		// Every check runs without short-circuiting, so the geometry, column and condition errors
		// all collect in the message panel before the combined result is returned.
		extraConditionsValidated = validateExtraConditions();

		// Return result
		return  geometricalPanelValidated &&
				observationPanelValidated &&
				proposalPanelValidated &&
				resultsFilterValidated &&
				epicCataloguePanelValidated &&
				extraConditionsValidated;
	}



	/**
	 * Reports true when there are no conditions (null or empty). Otherwise it stops at the first
	 * invalid condition and adds one error naming its column, so later invalid conditions are not
	 * reported.
	 */
	private boolean validateExtraConditions() {
		List<ConditionWidget> conditions = this.conditionsPanel.getConditions();
		if (conditions == null) {
			return true;
		}
		if (conditions.size() < 1) {
			return true;
		}
		for (ConditionWidget cw: conditions) {
			if (!cw.isValidValue()) {				
				// getMessagePanel returns the same messagePanel field that doValidateSearchForm
				// cleaned.
				this.getMessagePanel().addErrorMessage("Invalid condition value for column '"+cw.getSelectedColumn()+"'.");
				return false;
			}
		}
		return true;
	}



	/*************************************************************************************/
	/**
	 * Implementations of the View interface methods
	 */
	/*************************************************************************************/


	/**
	 * The Interface Resources.
	 */
	public interface Resources extends ClientBundle {
		
		/**
		 * Image paths are resolved relative to this interface's package; flipRtl mirrors each icon
		 * in right-to-left locales.
		 */
		@ClientBundle.Source("search-icon.png")
		@ImageResource.ImageOptions(flipRtl=true)
		ImageResource searchIcon();
		 
		@ClientBundle.Source("arrow-redo-icon_24d.png")
		@ImageResource.ImageOptions(flipRtl=true)
		ImageResource redoIcon();
		
		@ClientBundle.Source("database-query-gray.png")
		@ImageResource.ImageOptions(flipRtl=true)
		ImageResource adqlIcon();

	}

	/**
	 * The presenter registers the query-submission handler on this button.
	 */
	@Override
	public HasClickHandlers getSearchButton() {
		return this.submitButton;
	}

	public HasClickHandlers getAdqlSearchButton() {
		return this.adqlQueryButton;
	}

	@Override
	public HasClickHandlers getClearFormButton() {
		return this.resetForm;
	}

	/**
	 * Empties the position fields, drops the resolved target and hides its panel, then clears the
	 * file fields, conditions, column selection and messages, and enables the submit button again.
	 */
	@Override
	public void clearAll() {
		
		// Geometrical position options panel
		geometricalSearchPanel.getPositionOptionsPanel().clearSearchFields();
		this.resolvedTarget = null;
		geometricalSearchPanel.getPositionOptionsPanel().hideResolvedTargetPanel();
		// Geometrical file options panel
		geometricalSearchPanel.getFileOptionsPanel().clearSearchFields();
		this.conditionsPanel.clearConditions();
		this.columnsDisplayPanel.clear();
		this.messagePanel.clean();
		submitButton.setEnabled(true);
	}

	@Override
	public TextBox getSearchTextBox() {
		return geometricalSearchPanel.getPositionOptionsPanel().getNameTextBox();
	}

	@Override
	public MessagePanel getMessagePanel() {
		return messagePanel;
	}

	/**
	 * Retrieve the geometry search box selected by the user. The geometry search box is a tab panel
	 * where the first option is the position panel and the second one is the file panel.
	 * @return the geometry search box selected by the user.
	 */
	@Override
	public int getGeometrySearchTypeSelected() {
		// The tab index follows the tab order: 0 for position and 1 for file. GWT's TabBar returns
		// -1 when no tab is selected.
		return this.geometricalSearchPanel.getPositionFileTabLayoutPanel().getTabBar().getSelectedTab();
	} 

	@Override
	public GeometricalPositionPresenter.View getGeometricalPositionView() {
		return this.geometricalSearchPanel.getPositionOptionsPanel();
	}

	@Override
	public GeometricalFilePresenter.View getGeometricalFileView() {
		return this.geometricalSearchPanel.getFileOptionsPanel();
	}

	/**
	 * Any index other than 1, including -1 when no tab is selected, falls back to the position
	 * panel.
	 */
	public GeometricalPresenter.View getGeometricalSelectedView() {
		switch (this.getGeometrySearchTypeSelected()) {
		case 0:
			return this.geometricalSearchPanel.getPositionOptionsPanel();		
		case 1:
			return this.geometricalSearchPanel.getFileOptionsPanel();		
		default:
			return this.geometricalSearchPanel.getPositionOptionsPanel();
		}

	} 

	@Override
	public void addCondition(ConditionWidget cw) {
		this.conditionsPanel.addCondition(cw);
	}
	@Override
	public HasClickHandlers getNewConditionButton() {
		return this.conditionsPanel.getNewConditionButton();
	}

	@Override
	public void removeCondition(ConditionWidget cw) {
		this.conditionsPanel.removeCondition(cw);		
	}

	@Override
	public void setConditionsColumns(List<DbColumn> columns) {
		this.conditionsPanel.setColumns(columns);		
	}

	@Override
	public void setDisplayColumns(List<DbColumn> columns) {
		this.columnsDisplayPanel.setColumns(columns);
	}

	@Override
	public List<AttributeLite> getSelectedFields() {

		// When every column is selected this returns an empty list instead of naming each column,
		// so the caller gets no explicit fields in that case.
		if (this.columnsDisplayPanel.checkIfAllSelected()) {
			return new ArrayList<AttributeLite>();
		
		} else {
			
			
			List<AttributeLite> fields = new ArrayList<AttributeLite>();
			List<DbColumn> selectedFields = this.columnsDisplayPanel.getSelectedItems();
			for (DbColumn db: selectedFields) {
				// The column name is passed as both constructor arguments. For example, with
				// columns ra and dec selected out of three, the result is [AttributeLite(ra, ra),
				// AttributeLite(dec, dec)].
				fields.add(new AttributeLite(db.getName(), db.getName()));
			}
			return fields;		
		}

	}

	@Override
	public List<String> getExtraConditions() {
		// Returns null, not an empty list, when there are no conditions, so callers must check for
		// null.
		List<ConditionWidget> conditions = this.conditionsPanel.getConditions();
		if (conditions == null) {
			return null;
		}
		if (conditions.size() < 1) {
			return null;
		}
		List<String> extraConditions = new ArrayList<String>();
		for (ConditionWidget cw: conditions) {			
			// The column and the expression are joined with no separator, so any spacing or
			// operator has to come from getSelectedExpression.
			extraConditions.add(cw.getSelectedColumn() + cw.getSelectedExpression());
		}
		return extraConditions;
	}

	@Override
	public Integer getMaxNumResults() {
		try {
			// addItem(String) stores the item text as its value, so "500" parses to 500. If
			// nothing is selected the index is -1 and getValue throws, and the catch returns 2000,
			// the largest option.
			return new Integer(this.maxNumResults.getValue(this.maxNumResults.getSelectedIndex()));
		} catch (Exception e) {
			return 2000;
		}		
	}

	@Override
	public String getConditionConcatenator() {
		// Returns the conditions panel's selected filter value, which the presenter uses to join
		// the extra conditions.
		return this.conditionsPanel.getSelectedFilterValue();
	}

	@Override
	public List<DbColumn> getColumns() {
		// Columns come from the conditions panel, not from the column-display panel, even though
		// both were given column lists.
		return this.conditionsPanel.getColumns();
	}

}
