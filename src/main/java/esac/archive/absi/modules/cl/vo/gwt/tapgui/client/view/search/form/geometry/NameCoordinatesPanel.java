package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;

/**
 * Target name and Equatorial radio buttons in one group, Target name checked. Both buttons are
 * always created, but only the types listed in visibleItems are shown. The labels are the
 * GeometricalSearchOption display values.
 */
public class NameCoordinatesPanel extends Composite {

	private static final String GWT_BASE_ID = "NameCoordinatesPanel-";

	private RadioButton nameRadioButton;
	private RadioButton equatorialRadioButton;

	public enum VisibleCoordinateType {
		Name, Equatorial
	}

	public NameCoordinatesPanel(String baseId, String tabOption,
			VisibleCoordinateType[] visibleItems) {

		// Prefixing with tabOption keeps the panels of different tabs in separate groups.
		String groupName = tabOption + "nameCoordinates";

		this.nameRadioButton = new RadioButton(groupName,
				TapGuiConstants.GeometricalSearchOption.TARGET_NAME.getDisplayValue());
		this.nameRadioButton.getElement().setId(
				baseId + GWT_BASE_ID + "RadioButton-" + "nameRadioButton");
		this.nameRadioButton.setValue(true);

		this.equatorialRadioButton = new RadioButton(groupName,
				TapGuiConstants.GeometricalSearchOption.EQUATORIAL.getDisplayValue());
		this.equatorialRadioButton.getElement().setId(
				baseId + GWT_BASE_ID + "RadioButton-" + "equatorialRadioButton");

		final VerticalPanel vPanel = new VerticalPanel();
		vPanel.setSpacing(6);
		for (VisibleCoordinateType v : visibleItems) {
			vPanel.add(v == VisibleCoordinateType.Name ? this.nameRadioButton : this.equatorialRadioButton);
		}

		this.initWidget(vPanel);
	}

	public RadioButton getNameRadioButton() {
		return this.nameRadioButton;
	}

	public RadioButton getEquatorialRadioButton() {
		return this.equatorialRadioButton;
	}
}
