/*
 * Builds one labelled row: a six-character radius text box followed by a unit dropdown filled from
 * the RadiusUnit enum. setRadius writes both inputs at once. It picks the unit by list index, so
 * the dropdown must keep the enum's order. The getters hand out the two inputs so callers can read
 * them or attach handlers.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield.DropdownList;

/**
 * A radius box and its unit. The item values of the unit list are the RadiusUnit names, so
 * RadiusUnit.get reads the selected one back.
 */
public class RadiusPanel extends Composite {

	/**
	 * Every element id is baseId plus this prefix plus a suffix, so baseId "s-" gives
	 * "s-RadiusPanel-TextBox-radiusText".
	 */
	private static final String GWT_BASE_ID = "RadiusPanel-";

	private TextBox radiusText;
	private DropdownList radiusUnitListBox;

	public RadiusPanel(String baseId) {
		this.initView(baseId);
	}

	private void initView(String baseId) {
		this.radiusText = new TextBox();
		this.radiusText.getElement().setId(baseId + GWT_BASE_ID + "TextBox-radiusText");
		this.radiusText.setVisibleLength(6);

		this.radiusUnitListBox = new DropdownList(baseId + GWT_BASE_ID, 6);
		this.radiusUnitListBox.getElement().setId(baseId + GWT_BASE_ID + "DropdownList-radiusUnitListBox");
		// Added in the enum order, so a unit's ordinal is its index in the list.
		for (TapGuiConstants.RadiusUnit unit : TapGuiConstants.RadiusUnit.values()) {
			this.radiusUnitListBox.addItem(baseId + GWT_BASE_ID + "DropdownList-" + unit.name(),
					unit.getDisplayValue(), unit.name());
		}
		// Starts on the first enum unit (ordinal 0), so a unit is selected before any setRadius
		// call.
		this.radiusUnitListBox.setSelectedIndex(0);

		HorizontalPanel panel = new HorizontalPanel();
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		panel.setSpacing(4);
		panel.add(new Label("Radius"));
		panel.add(this.radiusText);
		panel.add(this.radiusUnitListBox);

		this.initWidget(panel);
	}

	public void setRadius(String radius, TapGuiConstants.RadiusUnit unit) {
		this.radiusText.setText(radius);
		// A null unit throws NullPointerException here, after the radius text has already been
		// changed.
		this.radiusUnitListBox.setSelectedIndex(unit.ordinal());
	}

	public DropdownList getRadiusUnitListBox() {
		return this.radiusUnitListBox;
	}

	public TextBox getRadiusText() {
		return this.radiusText;
	}
}
