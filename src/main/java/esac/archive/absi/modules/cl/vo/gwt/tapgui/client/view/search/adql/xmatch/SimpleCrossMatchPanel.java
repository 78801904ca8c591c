package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.xmatch;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch.SimpleCrossMatchPresenter;

/**
 * Composite that shows a radius selector, in order to configure various aspects
 * of the simple cross match filter...
 * @see esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch.SimpleCrossMatchPresenter.View
 */
public class SimpleCrossMatchPanel extends Composite implements SimpleCrossMatchPresenter.View, SimpleCrossMatchFunctions {

	/**
	 * Prefix appended to the caller's baseId. For example, baseId "x-" gives the radius box id
	 * "x-SimpleCrossMatchPanel-TextBox-radius".
	 */
	private static final String GWT_BASE_ID = "SimpleCrossMatchPanel-";
	/**
	 * Kept as text because the TextBox holds strings. Its unit is arcseconds, per the label beside
	 * the box.
	 */
	public static final String DEFAULT_RADIUS_VALUE = "1.0";

	private static final String PANEL_WIDTH = "800px";


	/* TextBox that composes the radius selector panel... */
	private TextBox radius;



	/**
	 * Constructor
	 * @param baseId
	 */
	public SimpleCrossMatchPanel(final String baseId){

		this.initView(baseId);
	}



	/**
	 * Init the View
	 * @param baseId
	 */
	private void initView(final String baseId) {

		// Creates a TextBox and sets its Id and value
		this.radius = new TextBox();
		this.radius.getElement().setId(baseId + GWT_BASE_ID + "TextBox-radius");
		// setStyleName replaces every style name on the box, unlike addStyleName.
		this.radius.setStyleName("ufa-gwt-NumericalTextBox-TextBox");
		// Until the user edits the box, getRadius returns "1.0".
		this.radius.setText(DEFAULT_RADIUS_VALUE);
		

		// Creates a FlexTable to hold the widgets...
		FlexTable table = new FlexTable();
		table.setCellPadding(2);
		table.addStyleName("tapgui-FlexTable-SearchFormPanel");
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		int row = 0;
		table.setWidget(row, 0, new Label("Radius"));
		table.setWidget(row, 1, this.radius);
		table.setWidget(row, 2, new Label("(in arcseconds)"));
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_BOTTOM);
		cellFormatter.setHorizontalAlignment(row, 2, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 2, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;

		//Creates a ScrollPanel to wrap the FlexTable and add it to the Panel
		ScrollPanel scrollPanel = new ScrollPanel();
		// ScrollPanel holds a single child. No size is set, so it takes the table's size.
		scrollPanel.add(table);
		this.initWidget(scrollPanel);
	}




	@Override
	public String getRadius() {
		// Returns the unparsed box text, which may be empty. For a TextBox this matches getText.
		return this.radius.getValue();
	}




	@Override
	public void setRadius(String text) {
		// Stored as given, with no parsing or range check.
		this.radius.setText(text);
	}




	@Override
	public void setId(String id) {
		this.getElement().setId(id);
	}


}
