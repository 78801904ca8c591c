/*
 * Builds the position search view and answers the presenter's questions about it. Three sets of
 * options sit in a deck: target name with resolver, circle centre coordinates, and box ranges.
 * showOptions picks one set from the radio buttons and field-of-view check boxes, and shows the
 * radius only for a circle. The presenter reads the boxes and choices through the View getters. It
 * drives the resolver state through setResolvingGoingOn, setResolvedTarget,
 * hideResolvedTargetPanel and clearResolvedTarget, which share the resolvedTarget and
 * resolvingTarget fields. clearSearchFields puts everything back as it was at construction.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapConstants;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.SearchRadiusValue;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TapGuiResolvedTarget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPositionPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield.DropdownList;

/**
 * View of the position based geometrical search options: a target name with its resolver, or
 * equatorial coordinates, in a circle with a radius or, for coordinates, in a box.
 */
public class PositionOptionsPanel extends Composite implements
		GeometricalPositionPresenter.View {

	private static final String GWT_BASE_ID = "PositionOptionsPanel-";

	/**
	 * Deck positions, in the add order of initView.
	 */
	private static int NAME_OPTIONS_INDEX = 0;
	private static int EQUATORIAL_CIRCLE_OPTIONS_INDEX = 1;
	private static int EQUATORIAL_BOX_OPTIONS_INDEX = 2;

	private DeckPanel optionsDeckPanel;
	private NameCoordinatesPanel nameCoordinatesPanel;
	private FieldOfViewPanel fieldOfViewPanel;
	private RadiusPanel radiusPanel;

	private TextBox targetNameTextBox;
	private DropdownList nameResolverListBox;
	private Label resolvedTargetLabel;

	private TextBox raTextBox;
	private TextBox decTextBox;
	private TextBox raRangeStartTextBox;
	private TextBox raRangeEndTextBox;
	private TextBox decRangeStartTextBox;
	private TextBox decRangeEndTextBox;

	/**
	 * Last target set by setResolvedTarget; null until then and after clearResolvedTarget.
	 * getResolvedTarget returns it as is.
	 */
	private TapGuiResolvedTarget resolvedTarget;
	/**
	 * True only from setResolvingGoingOn until the next call to setResolvedTarget,
	 * hideResolvedTargetPanel or clearResolvedTarget.
	 */
	private boolean resolvingTarget;
	/**
	 * May be null, in which case setDefaultRadius leaves the radius empty with the first unit.
	 */
	private SearchRadiusValue searchRadiusDefaultValue;
	/**
	 * Passed to both choice panels as a prefix of their group names.
	 */
	private String tabOption = "position";

	public PositionOptionsPanel(String baseId, SearchRadiusValue searchRadiusDefaultValue) {
		this.searchRadiusDefaultValue = searchRadiusDefaultValue;
		this.initView(baseId);
	}

	private void initView(String baseId) {

		// Target name and its resolver
		this.targetNameTextBox = createTextBox(baseId, "targetNameTextBox", 20);
		this.nameResolverListBox = new DropdownList(baseId + GWT_BASE_ID, 8);
		this.nameResolverListBox.getElement().setId(baseId + GWT_BASE_ID + "DropdownList-nameResolverListBox");
		// Each resolver gets one item, with its enum name as both text and value;
		// getTargetNameResolver depends on this, since it calls valueOf on the selected value.
		for (TapConstants.TargetNameResolver resolver : TapConstants.TargetNameResolver.values()) {
			this.nameResolverListBox.addItem(baseId + GWT_BASE_ID + "DropdownList-" + resolver.name(),
					resolver.name(), resolver.name());
		}
		// The first resolver is the default, both here and in clearSearchFields.
		this.nameResolverListBox.setSelectedIndex(0);
		this.resolvedTargetLabel = new Label();
		this.resolvedTargetLabel.getElement().setId(baseId + GWT_BASE_ID + "Label-resolvedTargetLabel");
		this.resolvedTargetLabel.setStyleName("tapgui-resolvedTarget");
		// The label stays hidden until setResolvingGoingOn or setResolvedTarget shows it.
		this.resolvedTargetLabel.setVisible(false);
		HorizontalPanel namePanel = createRow(new Widget[] {new Label("Target"), this.targetNameTextBox,
				new Label("Resolver"), this.nameResolverListBox});
		VerticalPanel nameOptions = new VerticalPanel();
		nameOptions.add(namePanel);
		nameOptions.add(this.resolvedTargetLabel);

		// Equatorial coordinates of a circle
		this.raTextBox = createTextBox(baseId, "raTextBox", 14);
		this.decTextBox = createTextBox(baseId, "decTextBox", 14);
		HorizontalPanel circleOptions = createRow(new Widget[] {new Label("RA"), this.raTextBox,
				new Label("Dec"), this.decTextBox});

		// Equatorial ranges of a box
		this.raRangeStartTextBox = createTextBox(baseId, "raRangeStartTextBox", 12);
		this.raRangeEndTextBox = createTextBox(baseId, "raRangeEndTextBox", 12);
		this.decRangeStartTextBox = createTextBox(baseId, "decRangeStartTextBox", 12);
		this.decRangeEndTextBox = createTextBox(baseId, "decRangeEndTextBox", 12);
		VerticalPanel boxOptions = new VerticalPanel();
		boxOptions.add(createRow(new Widget[] {new Label("RA from"), this.raRangeStartTextBox,
				new Label("to"), this.raRangeEndTextBox}));
		boxOptions.add(createRow(new Widget[] {new Label("Dec from"), this.decRangeStartTextBox,
				new Label("to"), this.decRangeEndTextBox}));

		// The add order here must match the three index constants that showOptions passes to
		// showWidget.
		this.optionsDeckPanel = new DeckPanel();
		this.optionsDeckPanel.add(nameOptions);
		this.optionsDeckPanel.add(circleOptions);
		this.optionsDeckPanel.add(boxOptions);

		// Name or Coordinates panel
		this.nameCoordinatesPanel = new NameCoordinatesPanel(baseId + GWT_BASE_ID, tabOption,
				new NameCoordinatesPanel.VisibleCoordinateType[] {
						NameCoordinatesPanel.VisibleCoordinateType.Name,
						NameCoordinatesPanel.VisibleCoordinateType.Equatorial });
		// The chooser is built with the Name and Equatorial buttons both visible, Name checked.
		this.nameCoordinatesPanel.getElement().setId(
				baseId + GWT_BASE_ID + "NameCoordinatesPanel-" + "nameCoordinatesPanel");

		// Field Of View panel
		this.fieldOfViewPanel = new FieldOfViewPanel(baseId + GWT_BASE_ID, tabOption,
				new FieldOfViewPanel.VisibleFieldType[] {
						FieldOfViewPanel.VisibleFieldType.Circle, FieldOfViewPanel.VisibleFieldType.Box });
		this.fieldOfViewPanel.getElement().setId(
				baseId + GWT_BASE_ID + "FieldOfViewPanel-" + "fieldOfViewPanel");
		final DecoratorPanel fieldOfViewDecorator = new DecoratorPanel();
		fieldOfViewDecorator.setWidget(fieldOfViewPanel);
		fieldOfViewDecorator.addStyleName("geom-fieldOfView");

		// The radius panel must exist before setDefaultRadius fills it on the next line.
		this.radiusPanel = new RadiusPanel(baseId + GWT_BASE_ID);
		this.radiusPanel.getElement().setId(baseId + GWT_BASE_ID + "RadiusPanel-" + "radiusPanel");
		this.setDefaultRadius();

		// Layout - the options of the chosen kind of position and the radius
		FlexTable coordinatesRadiusFlexTable = new FlexTable();
		coordinatesRadiusFlexTable.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-" + "Coordinates");
		coordinatesRadiusFlexTable.setSize("100%", "100%");
		// One row holds the current option set on the left and the radius on the right, both
		// aligned to the top.
		coordinatesRadiusFlexTable.setWidget(0, 0, this.optionsDeckPanel);
		coordinatesRadiusFlexTable.setWidget(0, 1, this.radiusPanel);
		final FlexTable.FlexCellFormatter cellFormatter = coordinatesRadiusFlexTable.getFlexCellFormatter();
		cellFormatter.setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(0, 0, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setVerticalAlignment(0, 1, HasVerticalAlignment.ALIGN_TOP);

		final DecoratorPanel nameCoordinatesDecorator = new DecoratorPanel();
		nameCoordinatesDecorator.setWidget(nameCoordinatesPanel);
		final DockLayoutPanel innerPanel = new DockLayoutPanel(Style.Unit.PX);
		// The field-of-view choice gets a fixed 50 px strip at the top; the options table takes
		// the rest, and as the centre it must be added after the edges.
		innerPanel.addNorth(fieldOfViewDecorator, 50);
		innerPanel.add(coordinatesRadiusFlexTable);
		final DockLayoutPanel geometricalOptionsLayout = new DockLayoutPanel(Style.Unit.PX);
		// A 140 px west strip holds the name or coordinates choice; the centre is again added
		// last.
		geometricalOptionsLayout.addWest(nameCoordinatesDecorator, 140);
		geometricalOptionsLayout.add(innerPanel);

		// Any change of the kind of position or of the region shows its options.
		ClickHandler optionsHandler = new ClickHandler() {
			public void onClick(ClickEvent event) {
				showOptions();
			}
		};
		this.nameCoordinatesPanel.getNameRadioButton().addClickHandler(optionsHandler);
		this.nameCoordinatesPanel.getEquatorialRadioButton().addClickHandler(optionsHandler);
		this.fieldOfViewPanel.getCircleCheckBox().addClickHandler(optionsHandler);
		this.fieldOfViewPanel.getBoxCheckBox().addClickHandler(optionsHandler);
		// Without this call the deck would show none of its widgets until the first click, since a
		// DeckPanel starts with nothing shown.
		this.showOptions();

		this.initWidget(geometricalOptionsLayout);
	}

	private TextBox createTextBox(String baseId, String name, int visibleLength) {
		TextBox textBox = new TextBox();
		// The ids follow the same prefix, class name and widget type pattern as the other widgets.
		textBox.getElement().setId(baseId + GWT_BASE_ID + "TextBox-" + name);
		textBox.setVisibleLength(visibleLength);
		return textBox;
	}

	private HorizontalPanel createRow(Widget[] widgets) {
		HorizontalPanel row = new HorizontalPanel();
		row.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		row.setSpacing(3);
		for (Widget w : widgets) {
			row.add(w);
		}
		return row;
	}

	/**
	 * A box is only offered for coordinates, so choosing Target name turns a box into a circle.
	 * The radius is shown for circles only.
	 */
	private void showOptions() {
		boolean name = this.nameCoordinatesPanel.getNameRadioButton().getValue();
		// With Target name chosen and Box checked, Circle is checked here. getRegionOfInterest
		// tests Circle before Box, so the region then reads as a circle.
		if (name && this.fieldOfViewPanel.getBoxCheckBox().getValue()) {
			this.fieldOfViewPanel.getCircleCheckBox().setValue(true);
		}
		// A box can be chosen only for coordinates.
		this.fieldOfViewPanel.getBoxCheckBox().setEnabled(!name);
		// Read after the possible change above, so a circle forced there counts.
		boolean circle = this.fieldOfViewPanel.getCircleCheckBox().getValue();
		// The kind of position decides first. Name shows set 0 whatever the region. Coordinates
		// with Circle shows set 1. Coordinates with Circle unchecked, whether Box is checked or
		// not, shows set 2.
		if (name) {
			this.optionsDeckPanel.showWidget(NAME_OPTIONS_INDEX);
		} else if (circle) {
			this.optionsDeckPanel.showWidget(EQUATORIAL_CIRCLE_OPTIONS_INDEX);
		} else {
			this.optionsDeckPanel.showWidget(EQUATORIAL_BOX_OPTIONS_INDEX);
		}
		// Shown exactly when Circle is checked, whatever the kind of position.
		this.radiusPanel.setVisible(circle);
	}

	private void setDefaultRadius() {
		if (this.searchRadiusDefaultValue != null) {
			// The default's value and unit go to the radius panel as they are.
			this.radiusPanel.setRadius(this.searchRadiusDefaultValue.getValue(),
					this.searchRadiusDefaultValue.getUnit());
		} else {
			// With no default, the radius is empty and the unit is the first RadiusUnit constant.
			this.radiusPanel.setRadius("", TapGuiConstants.RadiusUnit.values()[0]);
		}
	}

	/**
	 * Back to the state the panel starts in: a target name in a circle of the default radius.
	 */
	public void clearSearchFields() {
		this.targetNameTextBox.setText("");
		this.raTextBox.setText("");
		this.decTextBox.setText("");
		this.raRangeStartTextBox.setText("");
		this.raRangeEndTextBox.setText("");
		this.decRangeStartTextBox.setText("");
		this.decRangeEndTextBox.setText("");
		this.nameResolverListBox.setSelectedIndex(0);
		this.setDefaultRadius();
		// This resets the resolved state and the name box's marks, and empties the label without
		// hiding it.
		this.clearResolvedTarget();
		// Setting values fires no click events, so showOptions must be called explicitly to update
		// the deck and the radius.
		this.nameCoordinatesPanel.getNameRadioButton().setValue(true);
		this.fieldOfViewPanel.getCircleCheckBox().setValue(true);
		this.showOptions();
	}

	/**
	 * The same box as getTargetNameTextBox.
	 */
	public TextBox getNameTextBox() {
		return this.targetNameTextBox;
	}

	// View Implementation

	@Override
	public TapGuiConstants.GeometricalSearchOption getGeometricalSearchOption() {
		// Equatorial is tested first; any other state, including the starting Name choice, gives
		// TARGET_NAME.
		if (this.nameCoordinatesPanel.getEquatorialRadioButton().getValue()) {
			return TapGuiConstants.GeometricalSearchOption.EQUATORIAL;
		}
		return TapGuiConstants.GeometricalSearchOption.TARGET_NAME;
	}

	@Override
	public String getTargetName() {
		// Trimmed, so " M31 " reads as "M31" and a box of spaces reads as empty.
		return this.targetNameTextBox.getText().trim();
	}

	@Override
	public DropdownList getNameResolverListBox() {
		return this.nameResolverListBox;
	}

	/**
	 * FOV is returned only when neither Circle nor Box is checked.
	 */
	@Override
	public TapGuiConstants.RegionOfInterest getRegionOfInterest() {
		// Circle is tested before Box, so when both are checked the region is CIRCLE.
		if (this.fieldOfViewPanel.getCircleCheckBox().getValue()) {
			return TapGuiConstants.RegionOfInterest.CIRCLE;
		} else if (this.fieldOfViewPanel.getBoxCheckBox().getValue()) {
			return TapGuiConstants.RegionOfInterest.BOX;
		} else {
			return TapGuiConstants.RegionOfInterest.FOV;
		}
	}

	@Override
	public String getRadius() {
		// The raw text, neither trimmed nor parsed.
		return this.radiusPanel.getRadiusText().getText();
	}

	@Override
	public TapGuiConstants.RadiusUnit getRadiusUnit() {
		// The unit list's selected value is mapped back to a constant through RadiusUnit.get.
		return TapGuiConstants.RadiusUnit.get(this.radiusPanel.getRadiusUnitListBox().getSelectedValue());
	}

	@Override
	public TextBox getTargetNameTextBox() {
		return this.targetNameTextBox;
	}

	@Override
	public TapConstants.TargetNameResolver getTargetNameResolver() {
		// valueOf throws IllegalArgumentException for a value that is not a constant's name; the
		// items added in initView use exactly those names as values.
		return TapConstants.TargetNameResolver.valueOf(this.nameResolverListBox.getSelectedValue());
	}

	@Override
	public TextBox getRA() {
		return this.raTextBox;
	}

	@Override
	public TextBox getDec() {
		return this.decTextBox;
	}

	@Override
	public TextBox getRARangeStart() {
		return this.raRangeStartTextBox;
	}

	@Override
	public TextBox getRARangeEnd() {
		return this.raRangeEndTextBox;
	}

	@Override
	public TextBox getDecRangeStart() {
		return this.decRangeStartTextBox;
	}

	@Override
	public TextBox getDecRangeEnd() {
		return this.decRangeEndTextBox;
	}

	/**
	 * This panel takes equatorial coordinates only, so it has no galactic or ecliptic value.
	 */
	@Override
	public String getLongitude() {
		return null;
	}

	/**
	 * Null for the same reason as getLongitude; the four range getters below also return null.
	 */
	@Override
	public String getLatitude() {
		return null;
	}

	@Override
	public String getLongitudeRangeStart() {
		return null;
	}

	@Override
	public String getLongitudeRangeEnd() {
		return null;
	}

	@Override
	public String getLatitudeRangeStart() {
		return null;
	}

	@Override
	public String getLatitudeRangeEnd() {
		return null;
	}

	@Override
	public void setResolvedTarget(TapGuiResolvedTarget result) {
		// result must not be null, because its coordinates are read two lines below.
		this.resolvedTarget = result;
		// Ends the resolving state that setResolvingGoingOn started.
		this.resolvingTarget = false;
		// The degrees appear in their default string forms, each followed by the degree sign.
		this.resolvedTargetLabel.setText("RA = " + result.getRaDegrees() + "\u00b0, Dec = " + result.getDecDegrees() + "\u00b0");
		this.resolvedTargetLabel.setVisible(true);
	}

	@Override
	public void setNumMatchesTargetGivenByProposer(int numMatches) {
		// The count goes into the label's tooltip, not its text, so 3 gives the tooltip "3
		// matches".
		this.resolvedTargetLabel.setTitle(numMatches + " matches");
	}

	@Override
	public TapGuiResolvedTarget getResolvedTarget() {
		return this.resolvedTarget;
	}

	/**
	 * Also drops the found or not-found mark of the name box, so a new lookup starts unmarked.
	 */
	@Override
	public void clearResolvedTarget() {
		this.resolvedTarget = null;
		this.resolvingTarget = false;
		// The label is emptied, but its visibility is left as it was.
		this.resolvedTargetLabel.setText("");
		// Removing a style name the box does not have changes nothing, so both removals work in
		// any state.
		this.targetNameTextBox.removeStyleName("targetFound");
		this.targetNameTextBox.removeStyleName("targetNotFound");
	}

	@Override
	public void hideResolvedTargetPanel() {
		this.resolvingTarget = false;
		// The label's text is kept; only its visibility changes.
		this.resolvedTargetLabel.setVisible(false);
	}

	@Override
	public void setResolvingGoingOn() {
		this.resolvingTarget = true;
		// The label now shows the pending state until setResolvedTarget replaces it or
		// hideResolvedTargetPanel hides it.
		this.resolvedTargetLabel.setText("Resolving...");
		this.resolvedTargetLabel.setVisible(true);
	}

	@Override
	public boolean isResolvingTarget() {
		return this.resolvingTarget;
	}

	@Override
	public FieldOfViewPanel getFieldOfViewPanel() {
		return this.fieldOfViewPanel;
	}

	@Override
	public RadiusPanel getRadiusPanel() {
		return this.radiusPanel;
	}
}
