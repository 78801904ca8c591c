/*
 * Builds a scrollable cross-match form: a distance text box on top, then a conditions panel and a
 * column-display panel for each of two tables, A and B. Each of those four panels sits in its own
 * decorator, and the rows are stacked in one single-column FlexTable. The constructor builds every
 * widget once through initView, so each getter later returns those same instances. The presenter
 * works through the View methods: it adds and removes condition widgets per table and attaches
 * handlers to each table's new-condition button. Element ids join the caller's baseId, the class
 * prefix and a widget-specific suffix.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.xmatch;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch.AdvancedCrossMatchPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.ColumnsDisplayPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.ConditionsPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.DefaultColumnsDisplayPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.DefaultConditionsPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;

import java.util.List;

public class AdvancedCrossMatchPanel 
extends Composite 
implements AdvancedCrossMatchPresenter.View, AdvancedCrossMatchFunctions {

	/**
	 * Inserted after the caller's baseId, so baseId "search-" gives the distance box the id
	 * "search-AdvancedCrossMatchPanel-TextBox-Distance".
	 */
	private static final String GWT_BASE_ID = "AdvancedCrossMatchPanel-";

	private static final String PANEL_WIDTH = "840px";
	/**
	 * Applied to each of the four inner panels, 40px narrower than the 840px scroll panel that
	 * contains them.
	 */
	private static final String INTERNAL_PANEL_WIDTH = "800px";
	private static final String SCROLL_PANEL_WIDTH = "840px";
	/**
	 * The scroll panel has a fixed height, so the five stacked rows scroll inside this 300px area
	 * once they grow taller than it.
	 */
	private static final String SCROLL_PANEL_HEIGHT = "300px";

	/* To temporary store the distance selected... */
	private TextBox distance;

	/* To store the simple conditions panel referent to table A (left table)
	 * and the displayed columns referent to table A */
	private ConditionsPanel conditionsPanelA;
	/**
	 * The decorator, not the panel itself, is what the layout table holds, so the decorator
	 * decides the panel's row and frame.
	 */
	private DecoratorPanel conditionsDecoratorA;
	private ColumnsDisplayPanel columnsDisplayPanelA;
	private DecoratorPanel columnsDisplayDecoratorA;

	/* To store the simple conditions panel referent to table B (right table)
	 * and the displayed columns referent to table B */
	private ConditionsPanel conditionsPanelB;
	private DecoratorPanel conditionsDecoratorB;
	private ColumnsDisplayPanel columnsDisplayPanelB;
	private DecoratorPanel columnsDisplayDecoratorB;




	/**
	 * Constructor
	 * @param baseId
	 */
	public AdvancedCrossMatchPanel(final String baseId){

		// initView ends with initWidget, which a Composite needs exactly once before it can be
		// attached.
		this.initView(baseId);
	}






	/**
	 * All child widgets are created and filled in before the layout table is built, and initWidget
	 * comes last.
	 */
	private void initView(final String baseId) {

		//Part for the "Distance" shown at the top of the panel.
		this.distance = new TextBox();
		this.distance.getElement().setId(
				baseId + GWT_BASE_ID + "TextBox-Distance");
		// The top row of the main table holds this whole two-cell sub-table, with the label in
		// column 0 and the text box in column 1.
		FlexTable distancePanel = new FlexTable();
		distancePanel.getElement().setId(
				baseId + GWT_BASE_ID + "FlexTable-Distance");
		distancePanel.setCellPadding(2);
		distancePanel.addStyleName("tapgui-FlexTable-SearchFormPanel");
		FlexTable.FlexCellFormatter distanceCellFormatter = distancePanel.getFlexCellFormatter();
		distancePanel.setWidget(0, 0, new Label("Distance"));
		distancePanel.setWidget(0, 1, this.distance);
		distanceCellFormatter.setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);
		distanceCellFormatter.setVerticalAlignment(0, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		distanceCellFormatter.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_CENTER);
		distanceCellFormatter.setVerticalAlignment(0, 1, HasVerticalAlignment.ALIGN_BOTTOM);

		//Part for table A:
		//Created conditionsPanelA (for table A)
		this.conditionsPanelA = new DefaultConditionsPanel(baseId + GWT_BASE_ID);
		// The panel's constructor receives only the shared prefix, and this setId then gives its
		// element an id that tells table A's panel apart from table B's.
		this.conditionsPanelA.setId(baseId + GWT_BASE_ID + "DefaultConditionsPanel-ConditionsPanelA");
		this.conditionsPanelA.setWidth(INTERNAL_PANEL_WIDTH);
		this.conditionsDecoratorA = new DecoratorPanel();
		// ConditionsPanel is not itself a Widget type, so the cast is needed for setWidget and
		// throws ClassCastException if an implementation is not a Widget.
		this.conditionsDecoratorA.setWidget((Widget) conditionsPanelA);
		this.conditionsDecoratorA.setHeight("40px");
		// Created columnsDisplayPanelA (for table A)
		this.columnsDisplayPanelA = new DefaultColumnsDisplayPanel(baseId + GWT_BASE_ID);
		this.columnsDisplayPanelA.setId(baseId + GWT_BASE_ID + "DefaultColumnsDisplayPanel-columnsDisplayPanelA");
		this.columnsDisplayPanelA.setWidth(INTERNAL_PANEL_WIDTH);
		this.columnsDisplayDecoratorA = new DecoratorPanel();
		this.columnsDisplayDecoratorA.setWidget((Widget) columnsDisplayPanelA);
		this.columnsDisplayDecoratorA.setHeight("40px");

		//Part for table B:
		//Created conditionsPanelB (for table B)
		this.conditionsPanelB = new DefaultConditionsPanel(baseId + GWT_BASE_ID);
		this.conditionsPanelB.setId(baseId + GWT_BASE_ID + "DefaultConditionsPanel-conditionsPanelB");
		this.conditionsPanelB.setWidth(INTERNAL_PANEL_WIDTH);
		this.conditionsDecoratorB = new DecoratorPanel();
		this.conditionsDecoratorB.setWidget((Widget) conditionsPanelB);
		this.conditionsDecoratorB.setHeight("40px");
		// Created columnsDisplayPanelB (for table B)
		this.columnsDisplayPanelB = new DefaultColumnsDisplayPanel(baseId + GWT_BASE_ID);
		this.columnsDisplayPanelB.setId(baseId + GWT_BASE_ID + "DefaultColumnsDisplayPanel-ColumnsDisplayPanelB");
		this.columnsDisplayPanelB.setWidth(INTERNAL_PANEL_WIDTH);
		this.columnsDisplayDecoratorB = new DecoratorPanel();
		this.columnsDisplayDecoratorB.setWidget((Widget) columnsDisplayPanelB);
		this.columnsDisplayDecoratorB.setHeight("40px");

		// Creates a FlexTable to hold the widgets and set its Id...
		FlexTable table = new FlexTable();
		table.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-Contents");
		table.setCellPadding(2);
		table.addStyleName("tapgui-FlexTable-SearchFormPanel");
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		// Rows are filled in code order: 0 distance, 1 A conditions, 2 A columns, 3 B conditions,
		// 4 B columns. Moving a block changes where it appears on screen.
		int row = 0;
		// Add the Distance panel to the top...
		table.setWidget(row, 0, distancePanel);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		// Add the tableA panel to the FlexTable
		table.setWidget(row, 0, this.conditionsDecoratorA);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		// Add the tableA Display Panel to the FlexTable
		table.setWidget(row, 0, this.columnsDisplayDecoratorA);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		// Add the tableB panel to the FlexTable
		table.setWidget(row, 0, this.conditionsDecoratorB);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		// Add the tableB Display Panel to the FlexTable
		table.setWidget(row, 0, this.columnsDisplayDecoratorB);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		// Leaves row at 5, and nothing reads it after this.
		row++;

		//Creates a ScrollPanel to wrap the FlexTable and add it to the Panel
		ScrollPanel scrollPanel = new ScrollPanel();
		scrollPanel.setWidget(table);
		// A fixed size of 840 by 300 pixels, so the surrounding layout does not stretch the panel.
		scrollPanel.setSize(SCROLL_PANEL_WIDTH, SCROLL_PANEL_HEIGHT);

		// The scroll panel becomes this composite's root element, which is the element that setId
		// later targets.
		this.initWidget(scrollPanel);
	}




	

	@Override
	public String getDistance() {
		// Returns the raw text with no parsing, so callers may get an empty or non-numeric string
		// and must check it themselves.
		return this.distance.getText();
	}
	@Override
	public void setDistance(String text) {
		this.distance.setText(text);
	}

	@Override
	public ConditionsPanel getConditionsPanelA() {
		return this.conditionsPanelA;
	}

	/**
	 * Returns the instance created in initView, the same one shown in the table's third row.
	 */
	public ColumnsDisplayPanel getColumnsDisplayPanelA() {
		return this.columnsDisplayPanelA;
	}




	@Override
	public ConditionsPanel getConditionsPanelB() {
		return this.conditionsPanelB;
	}
	
	public ColumnsDisplayPanel getColumnsDisplayPanelB() {
		return this.columnsDisplayPanelB;
	}


	/////////////////////////////////////////////////////////////
	// Conditions handling for table A and table B...
	/////////////////////////////////////////////////////////////
	@Override
	public void addConditionA(final ConditionWidget cw) {
		
		// Affects only table A's panel. The B methods below do the same against conditionsPanelB,
		// so a widget added through one table's method is removed through that same table's
		// method.
		this.conditionsPanelA.addCondition(cw);
	}
	@Override
	public HasClickHandlers getNewConditionButtonA() {
		
		// Exposing only HasClickHandlers lets the presenter attach a click handler without
		// touching the button widget itself.
		return this.conditionsPanelA.getNewConditionButton();
	}
	@Override
	public void removeConditionA(final ConditionWidget cw) {
		
		// Removal is delegated to panel A, whatever that panel does when the widget is not in it.
		this.conditionsPanelA.removeCondition(cw);
	}





	@Override
	public void addConditionB(final ConditionWidget cw) {
		
		// Mirrors addConditionA, but for table B's panel.
		this.conditionsPanelB.addCondition(cw);
	}
	@Override
	public HasClickHandlers getNewConditionButtonB() {
		
		return this.conditionsPanelB.getNewConditionButton();
	}
	@Override
	public void removeConditionB(final ConditionWidget cw) {
		
		this.conditionsPanelB.removeCondition(cw);
	}


	
	
	@Override
	public List<DbColumn> getConditionsColumnsA() {
		
		// Returns the column list held by table A's conditions panel, which is how the presenter
		// learns what columns are available there.
		return this.conditionsPanelA.getColumns();
	}

	@Override
	public List<DbColumn> getConditionsColumnsB() {
		
		// Same as getConditionsColumnsA, but read from table B's panel.
		return this.conditionsPanelB.getColumns();
	}



	@Override
	public void setId(String id) {
		// Sets the id on the root scroll panel's element, which initView leaves without an id of
		// its own.
		this.getElement().setId(id);
	}


	
}
