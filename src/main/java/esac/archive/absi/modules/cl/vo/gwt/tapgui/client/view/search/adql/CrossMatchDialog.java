/*
 * Builds a dialog, with a glass overlay, for cross-matching two tables, and exposes its parts to a
 * presenter that reads and wires them. The constructor lays out, from top to bottom, the table
 * label, a note on units, the two tabs, the result name row, the progress bar and the buttons.
 * Only Close is handled here, and it just hides the dialog. Each opening goes through showDialog,
 * which fills the label and the default name and resets the progress before centring. The
 * presenter then checks isAdvancedSelected to know which panel to read, takes the output name from
 * getTableName and drives getProgressBar.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.xmatch.AdvancedCrossMatchPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.xmatch.SimpleCrossMatchPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.DefaultProgressBarCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.ProgressBar;

/**
 * The cross-match of table A with table B: the simple (radius) and advanced (distance, conditions
 * and columns of each table) panels in two tabs, the name of the result table and the progress of
 * the cross-match job. The presenter handles the Cross-match button.
 */
public class CrossMatchDialog extends DialogBox {

	private static final String GWT_BASE_ID = "CrossMatchDialog-";

	private Label tables;
	private TabLayoutPanel tabs;
	private SimpleCrossMatchPanel simplePanel;
	private AdvancedCrossMatchPanel advancedPanel;
	private TextBox tableName;
	private ProgressBar progressBar;
	private Button crossMatchButton;

	public CrossMatchDialog(String baseId) {
		setText("Cross-match tables");
		// The glass covers the page behind the dialog while it is shown.
		setGlassEnabled(true);

		tables = new Label();
		tables.getElement().setId(baseId + GWT_BASE_ID + "Label-tables");
		simplePanel = new SimpleCrossMatchPanel(baseId + GWT_BASE_ID);
		simplePanel.setId(baseId + GWT_BASE_ID + "SimpleCrossMatchPanel-simplePanel");
		advancedPanel = new AdvancedCrossMatchPanel(baseId + GWT_BASE_ID);
		advancedPanel.setId(baseId + GWT_BASE_ID + "AdvancedCrossMatchPanel-advancedPanel");
		// The tab bar is 30 px high. A TabLayoutPanel placed in a non-layout parent such as the
		// VerticalPanel below needs the explicit size set next to lay out its content.
		tabs = new TabLayoutPanel(30, Style.Unit.PX);
		tabs.setSize("850px", "340px");
		tabs.add(simplePanel, "Simple");
		tabs.add(advancedPanel, "Advanced");
		// The tab headers get ids of their own, separate from the panels' ids, so each header can
		// be found on the page.
		tabs.getTabWidget(simplePanel).getElement().setId(baseId + GWT_BASE_ID + "TabLayoutPanel-simplePanel");
		tabs.getTabWidget(advancedPanel).getElement().setId(baseId + GWT_BASE_ID + "TabLayoutPanel-advancedPanel");
		tableName = new TextBox();
		tableName.getElement().setId(baseId + GWT_BASE_ID + "TextBox-tableName");
		progressBar = new DefaultProgressBarCreator().createProgressBar(300, 12);
		progressBar.asWidget().getElement().setId(baseId + GWT_BASE_ID + "ProgressBar-progressBar");

		crossMatchButton = new Button("Cross-match");
		crossMatchButton.getElement().setId(baseId + GWT_BASE_ID + "Button-crossMatch");
		Button close = new Button("Close");
		close.getElement().setId(baseId + GWT_BASE_ID + "Button-close");
		close.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Hiding keeps the fields as they are; showDialog refills the label, the name and
				// the progress at the next opening.
				hide();
			}
		});

		HorizontalPanel name = new HorizontalPanel();
		name.setSpacing(5);
		name.add(new Label("Result table:"));
		name.add(tableName);
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.setSpacing(5);
		buttons.add(crossMatchButton);
		buttons.add(close);
		VerticalPanel vp = new VerticalPanel();
		vp.setSpacing(5);
		vp.add(tables);
		vp.add(new Label("Radius and distance in arcseconds"));
		vp.add(tabs);
		vp.add(name);
		vp.add(progressBar);
		vp.add(buttons);
		setWidget(vp);
	}

	/**
	 * Shows the dialog for the two tables, with a result table name made of theirs.
	 */
	public void showDialog(String tableA, String tableB) {
		tables.setText("Table A: " + tableA + ", table B: " + tableB);
		// The schema prefix up to the first dot is dropped from each name, so "schema1.stars" and
		// "schema2.gaia" give "xmatch_stars_gaia". A name with no dot has indexOf -1, so
		// substring(0) keeps it whole.
		tableName.setText("xmatch_" + tableA.substring(tableA.indexOf('.') + 1) + "_" + tableB.substring(tableB.indexOf('.') + 1));
		// Progress left over from an earlier run is cleared at each opening.
		progressBar.setProgress(0);
		center();
	}

	public boolean isAdvancedSelected() {
		// Index 1 is the Advanced tab, the second tab added in the constructor, so changing the
		// tab order means changing this test.
		return tabs.getSelectedIndex() == 1;
	}

	public SimpleCrossMatchPanel getSimplePanel() {
		return simplePanel;
	}

	public AdvancedCrossMatchPanel getAdvancedPanel() {
		return advancedPanel;
	}

	public String getTableName() {
		return tableName.getText();
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Only the click interface is exposed, so the presenter can add handlers through this getter
	 * but cannot relabel or restyle the button.
	 */
	public HasClickHandlers getCrossMatchButton() {
		return crossMatchButton;
	}
}
