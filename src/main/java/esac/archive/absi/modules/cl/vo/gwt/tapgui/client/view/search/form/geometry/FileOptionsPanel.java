/*
 * Lays out the file search form. Name/equatorial radio buttons sit on the west, the field-of-view
 * choice sits on the north, and below it a deck holds the two file uploaders next to the radius
 * panel. Click handlers on those radio buttons switch the deck page and radius visibility, and
 * they record the chosen button's text in shared fields. The View getters then turn the live
 * widget state into the enums a presenter reads. Handlers are registered before the defaults are
 * recorded, and every widget must exist before handleGeometricalOptions runs.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry;

import com.allen_sauer.gwt.log.client.Log;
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
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalFilePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.file.EquatorialCoordinatesFileUploader;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.file.TargetListFileUploader;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield.DropdownList;

/**
 * View of the file based geometrical search options: a target list file or an
 * equatorial coordinates file, together with the region of interest and the
 * radius.
 */
public class FileOptionsPanel extends Composite implements
		GeometricalFilePresenter.View {

	private static final String GWT_BASE_ID = "FileOptionsPanel-";

	/**
	 * These indexes must match the order the uploaders are added to the deck: index 0 is the
	 * target list and index 1 is the equatorial coordinates file. Reordering the add calls without
	 * changing these would show the wrong uploader.
	 */
	private static int NAME_FOV_CIRCLE_OPTIONS_INDEX = 0;
	private static int EQUATORIAL_FOV_CIRCLE_OPTIONS_INDEX = 1;

	private DeckPanel optionsDeckPanel;
	private ListBox nameResolverListBox;
	private ListBox equatorialFovCircleEpochListBox;
	private ListBox equatorialBoxEpochListBox;

	private FieldOfViewPanel fieldOfViewPanel;
	private NameCoordinatesPanel nameCoordinatesPanel;
	private RadiusPanel radiusPanel;

	private FlexTable coordinatesRadiusFlexTable;

	private TargetListFileUploader targetListFileUploaderPanel;
	private EquatorialCoordinatesFileUploader equatorialCoordinatesFileUploaderPanel;

	/**
	 * Holds the display text of the selected name or equatorial button. getGeometricalSearchOption
	 * maps it back to an enum.
	 */
	private String selectedGeoSearchOption;
	/**
	 * Holds the text of the last clicked region button. getRegionOfInterest does not read this
	 * field; it reads the buttons themselves.
	 */
	private String selectedRegionOfInterest;
	/**
	 * Passed to the child panels, which build their radio group names from it, so this form's
	 * buttons do not group with those of other tabs.
	 */
	private String tabOption = "file";

	public FileOptionsPanel(String baseId, String tapContext) {
		this.initView(baseId, tapContext);
	}

	private void initView(String baseId, String tapContext) {

		this.selectedRegionOfInterest = null;

		// File uploaders
		this.targetListFileUploaderPanel = new TargetListFileUploader(baseId
				+ GWT_BASE_ID, tapContext);
		this.targetListFileUploaderPanel.getElement().setId(
				baseId + GWT_BASE_ID + "TargetListFileUploader-"
						+ "targetListFileUploaderPanel");
		this.equatorialCoordinatesFileUploaderPanel = new EquatorialCoordinatesFileUploader(
				baseId + GWT_BASE_ID, tapContext);
		this.equatorialCoordinatesFileUploaderPanel.getElement().setId(
				baseId + GWT_BASE_ID
						+ "EquatorialCoordinatesFileUploader-"
						+ "equatorialCoordinatesFileUploaderPanel");

		// Deck Panel holding the file uploaders
		this.optionsDeckPanel = new DeckPanel();

		final DockLayoutPanel geometricalOptionsLayout = new DockLayoutPanel(
				Style.Unit.PX);

		// Name or Coordinates panel
		this.nameCoordinatesPanel = new NameCoordinatesPanel(baseId
				+ GWT_BASE_ID, tabOption,
				new NameCoordinatesPanel.VisibleCoordinateType[] { NameCoordinatesPanel.VisibleCoordinateType.Name, NameCoordinatesPanel.VisibleCoordinateType.Equatorial });
		// Only the Name and Equatorial choices are requested from the coordinates panel.
		this.nameCoordinatesPanel.getElement().setId(
				baseId + GWT_BASE_ID + "NameCoordinatesPanel-"
						+ "nameCoordinatesPanel");

		this.nameCoordinatesPanel.setSize("90px", "100px");
		// Set again after the handlers are registered. That later assignment holds the same Name
		// button text.
		this.selectedGeoSearchOption = this.nameCoordinatesPanel
				.getNameRadioButton().getText();

		// Radius Unit and Coors
		this.radiusPanel = new RadiusPanel(baseId + GWT_BASE_ID);
		this.radiusPanel.getElement().setId(
				baseId + GWT_BASE_ID + "RadiusPanel-" + "radiusPanel");

		// Equatorial Epoch List Boxes - Circle and Box
		this.equatorialFovCircleEpochListBox = new EquatorialEpochListBox();
		this.equatorialFovCircleEpochListBox.getElement().setId(
				baseId + GWT_BASE_ID + "EquatorialEpochListBox-"
						+ "equatorialFovCircleEpochListBox");
		this.equatorialBoxEpochListBox = new EquatorialEpochListBox();
		this.equatorialBoxEpochListBox.getElement().setId(
				baseId + GWT_BASE_ID + "EquatorialEpochListBox-"
						+ "equatorialBoxEpochListBox");

		// Field Of View panel
		this.fieldOfViewPanel = new FieldOfViewPanel(baseId + GWT_BASE_ID,
				tabOption, new FieldOfViewPanel.VisibleFieldType[] { FieldOfViewPanel.VisibleFieldType.Circle });
		// Only the circle button is attached. The box button exists but is not shown in this form,
		// even though a click handler is still registered on it below.
		this.fieldOfViewPanel.getElement().setId(
				baseId + GWT_BASE_ID + "FieldOfViewPanel-"
						+ "fieldOfViewPanel");

		// Decorator panel
		final DecoratorPanel fieldOfViewDecorator = new DecoratorPanel();
		fieldOfViewDecorator.setWidget(fieldOfViewPanel);
		fieldOfViewDecorator.addStyleName("geom-fieldOfView");
		this.optionsDeckPanel.add(this.targetListFileUploaderPanel);
		this.optionsDeckPanel.add(this.equatorialCoordinatesFileUploaderPanel);
		// Starts on the target list uploader (index 0), which matches Name as the default
		// coordinate choice.
		this.optionsDeckPanel.showWidget(0);

		// Disable Box for NAME resolver option
		fieldOfViewPanel.getBoxCheckBox().setEnabled(false);

		// Layout - Name or Equatorial panel and radius panel
		this.coordinatesRadiusFlexTable = new FlexTable();
		this.coordinatesRadiusFlexTable.getElement().setId(
				baseId + GWT_BASE_ID + "FlexTable-"
						+ "Coordinates");

		this.coordinatesRadiusFlexTable.setSize("100%", "100%");

		// Add Deck Panel with the file uploaders
		this.coordinatesRadiusFlexTable.setWidget(0, 0, optionsDeckPanel);

		// Add Radius Panel
		VerticalPanel radiusPanelWrapper = new VerticalPanel();
		radiusPanelWrapper.setSize("80px", "50px");
		radiusPanelWrapper.add(radiusPanel);
		this.coordinatesRadiusFlexTable.setWidget(0, 1, radiusPanelWrapper);

		// Alignment
		final FlexTable.FlexCellFormatter cellFormatter = this.coordinatesRadiusFlexTable
				.getFlexCellFormatter();
		cellFormatter.setHorizontalAlignment(0, 0,
				HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(0, 0,
				HasVerticalAlignment.ALIGN_TOP);

		cellFormatter.setHorizontalAlignment(0, 1,
				HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setVerticalAlignment(0, 1, HasVerticalAlignment.ALIGN_TOP);

		// center and west
		final DecoratorPanel nameCoordinatesDecorator = new DecoratorPanel();
		nameCoordinatesDecorator.setWidget(nameCoordinatesPanel);
		final DockLayoutPanel innerPanel = new DockLayoutPanel(Style.Unit.PX);
		// Sizes are in pixels because both dock panels use Style.Unit.PX: the field-of-view strip
		// is 50 px tall and the west coordinates column is 140 px wide.
		innerPanel.addNorth(fieldOfViewDecorator, 50);
		innerPanel.add(coordinatesRadiusFlexTable);
		geometricalOptionsLayout.addWest(nameCoordinatesDecorator, 140);
		geometricalOptionsLayout.add(innerPanel);

		// Event handlers
		this.handleGeometricalOptions();

		// Setting default settings
		this.selectedGeoSearchOption = nameCoordinatesPanel.getNameRadioButton()
				.getText();
		this.selectedRegionOfInterest = fieldOfViewPanel.getCircleCheckBox()
				.getText();
		this.nameCoordinatesPanel.getEquatorialRadioButton().setEnabled(true);

		this.initWidget(geometricalOptionsLayout);
	}

	private void handleGeometricalOptions() {
		// radio buttons = Name/position Coordinates
		nameCoordinatesPanel.getNameRadioButton().addClickHandler(
				new ClickHandler() {
					public void onClick(ClickEvent event) {
						// On a Name click, the deck switches to the target list uploader and the
						// radius is hidden. The radius is shown again only if circle ends up
						// checked. With the default circle selection, the net result is the target
						// list uploader plus a visible radius panel.
						showNameFOVOptions();
						// If box was selected, use circle instead
						if (fieldOfViewPanel.getBoxCheckBox().getValue()) {
							fieldOfViewPanel.getCircleCheckBox().setValue(true);
						}

						// Show the circle options
						if (fieldOfViewPanel.getCircleCheckBox().getValue()) {
							showNameCircleOptions();
						}

						// Disable box
						fieldOfViewPanel.getBoxCheckBox().setEnabled(false);

						selectedGeoSearchOption = nameCoordinatesPanel
								.getNameRadioButton().getText();
					}
				});

		// radio buttons = Name/position Coordinates
		nameCoordinatesPanel.getEquatorialRadioButton().addClickHandler(
				new ClickHandler() {
					public void onClick(ClickEvent event) {
						// Region of interest is enabled when coordinates are selected
						fieldOfViewPanel.setEnabled(true);
						fieldOfViewPanel.getBoxCheckBox().setEnabled(true);
						showEquatorialFOVOptions();

						// showEquatorialFOVOptions has just hidden the radius. Circle shows it
						// again, box keeps it hidden, and with neither checked it stays hidden.
						if (fieldOfViewPanel.getCircleCheckBox().getValue()) {
							showEquatorialCircleOptions();
						} else if (fieldOfViewPanel.getBoxCheckBox().getValue()) {
							showEquatorialBoxOptions();
						}

						selectedGeoSearchOption = nameCoordinatesPanel
								.getEquatorialRadioButton().getText();
					}
				});

		// Region of interest
		this.fieldOfViewPanel.getCircleCheckBox().addClickHandler(
				new ClickHandler() {
					public void onClick(ClickEvent event) {
						// Region clicks only change radius visibility; the deck page stays as
						// chosen by the coordinate buttons.
						if (nameCoordinatesPanel.getNameRadioButton()
								.getValue()) {
							showNameCircleOptions();
						} else if (nameCoordinatesPanel
								.getEquatorialRadioButton().getValue()) {
							showEquatorialCircleOptions();
						}

						selectedRegionOfInterest = fieldOfViewPanel
								.getCircleCheckBox().getText();
						radiusPanel.setVisible(true);
					}
				});

		this.fieldOfViewPanel.getBoxCheckBox().addClickHandler(
				new ClickHandler() {
					public void onClick(ClickEvent event) {

						// A box click while Name is selected changes no panels and only records
						// the box text.
						if (nameCoordinatesPanel.getEquatorialRadioButton()
								.getValue()) {
							showEquatorialBoxOptions();
						}

						selectedRegionOfInterest = fieldOfViewPanel
								.getBoxCheckBox().getText();
					}
				});
	}

	private void showNameFOVOptions() {
		optionsDeckPanel.showWidget(NAME_FOV_CIRCLE_OPTIONS_INDEX);
		radiusPanel.setVisible(false);
	}

	private void showNameCircleOptions() {
		radiusPanel.setVisible(true);
	}

	private void showEquatorialFOVOptions() {
		optionsDeckPanel.showWidget(EQUATORIAL_FOV_CIRCLE_OPTIONS_INDEX);
		Log.debug("Inside showEquatorialFOVOptions()");
		radiusPanel.setVisible(false);
	}

	private void showEquatorialCircleOptions() {
		radiusPanel.setVisible(true);
	}

	private void showEquatorialBoxOptions() {
		radiusPanel.setVisible(false);
	}

	private void showGalacticFOVOptions() {
		radiusPanel.setVisible(false);
	}

	private void showGalacticCircleOptions() {
		radiusPanel.setVisible(true);
	}

	private void showGalacticBoxOptions() {
		radiusPanel.setVisible(false);
	}

	private void showEclipticBoxOptions() {
		radiusPanel.setVisible(false);
	}

	private void showEclipticFOVOptions() {
		this.showGalacticFOVOptions();
	}

	private void showEclipticCircleOptions() {
		this.showGalacticCircleOptions();
	}

	public DropdownList getRadiusUnitListBox() {
		return this.radiusPanel.getRadiusUnitListBox();
	}

	public TextBox getRadiusText() {
		return this.radiusPanel.getRadiusText();
	}

	/**
	 * Returns the epoch list that matches the checked region. If neither is checked, it returns a
	 * new list that is not attached anywhere, so its selection is always the first item, J2000.
	 */
	public ListBox getEpochListBox() {

		if (this.fieldOfViewPanel.getCircleCheckBox().getValue()) {
			return this.equatorialFovCircleEpochListBox;

		} else if (this.fieldOfViewPanel.getBoxCheckBox().getValue()) {
			return this.equatorialBoxEpochListBox;
		} else {

			return new EquatorialEpochListBox();
		}
	}

	public RadioButton getNameRadioButton() {
		return this.nameCoordinatesPanel.getNameRadioButton();
	}

	public FieldOfViewPanel getFieldOfViewPanel() {
		return this.fieldOfViewPanel;
	}

	public RadiusPanel getRadiusPanel() {
		return this.radiusPanel;
	}

	/**
	 * Only the uploaders and the radius text are cleared. Radio selections, the deck page and the
	 * radius unit keep their current state.
	 */
	public void clearSearchFields() {
		targetListFileUploaderPanel.clearAll();
		equatorialCoordinatesFileUploaderPanel.clearAll();
		radiusPanel.getRadiusText().setText("");
	}

	// Inner classes

	public class EquatorialEpochListBox extends ListBox {
		/**
		 * Items are added in the order J2000 then B1950, so index 0 is J2000, which a ListBox
		 * selects by default.
		 */
		public EquatorialEpochListBox() {
			super();

			this.addItem(TapGuiConstants.Epoch.J2000.getDisplayValue());
			this.addItem(TapGuiConstants.Epoch.B1950.getDisplayValue());
		}
	}

	// View Implementation

	public TapGuiConstants.GeometricalSearchOption getGeometricalSearchOption() {
		// The lookup works only while the stored button text equals a GeometricalSearchOption
		// display value.
		return TapGuiConstants.GeometricalSearchOption.get(this.selectedGeoSearchOption);
	}

	public TapGuiConstants.RegionOfInterest getRegionOfInterest() {
		
		// The region is read from the live button state rather than selectedRegionOfInterest. FOV
		// is returned only when neither button is checked.
		if(this.fieldOfViewPanel.getCircleCheckBox().getValue()) {
			return TapGuiConstants.RegionOfInterest.CIRCLE;
			
		} else if(this.fieldOfViewPanel.getBoxCheckBox().getValue()) {
			return TapGuiConstants.RegionOfInterest.BOX;
			
		} else {
			return TapGuiConstants.RegionOfInterest.FOV;
		}
	}

	public String getRadius() {
		return this.radiusPanel.getRadiusText().getText();
	}

	public TapGuiConstants.RadiusUnit getRadiusUnit() {
		// The unit comes from the dropdown's selected value string and is mapped to a RadiusUnit
		// by that value.
		String radiusUnit = this.radiusPanel.getRadiusUnitListBox()
				.getSelectedValue();
		return TapGuiConstants.RadiusUnit.get(radiusUnit);
	}

	public TargetListFileUploader getTargetListFileUploader() {
		return this.targetListFileUploaderPanel;
	}

	public EquatorialCoordinatesFileUploader getEquatorialCoordinateListFileUploader() {
		return this.equatorialCoordinatesFileUploaderPanel;
	}
}
