/*
 * Builds a horizontal row holding a "Target in" label and up to two radio buttons, circle and box,
 * that share one group name, so checking one unchecks the other. The caller's array decides which
 * buttons are attached. Circle starts checked and box starts disabled. setEnabled later switches
 * both buttons together and marks the label with a "disabled" dependent style.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry;

import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RadioButton;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;

public class FieldOfViewPanel extends Composite {

	private static final String GWT_BASE_ID = "FieldOfViewPanel-";

	private Label title;

	private RadioButton circleRadioButton;
	private RadioButton boxRadioButton;

	private String groupName;

	public enum VisibleFieldType {
		Circle, Box
	}

	public FieldOfViewPanel(String baseId, String tabOption,
			VisibleFieldType[] visibleItems) {

		// The group name comes from tabOption, so panels built with different tab options keep
		// separate radio groups; for example, "file" gives "filefieldOfView". Two panels given the
		// same tabOption would share one group.
		this.groupName = tabOption + "fieldOfView";

		this.initView(baseId, visibleItems);
	}

	/**
	 * This method ends in initWidget, which a Composite allows only once, so calling initView
	 * again on a built panel fails there.
	 */
	public void initView(String baseId, VisibleFieldType[] visibleItems) {

		final HorizontalPanel hPanel = new HorizontalPanel();
		hPanel.setVerticalAlignment(HorizontalPanel.ALIGN_MIDDLE);
		hPanel.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
		hPanel.setSpacing(6);

		// Label - Target in
		title = new Label("Target in ");
		title.getElement().setId(
				baseId + GWT_BASE_ID + "Label-" + "title");

		// RadioButton - Circle

		circleRadioButton = new RadioButton(groupName,
				TapGuiConstants.RegionOfInterest.CIRCLE.getDisplayValue());
		circleRadioButton.getElement().setId(
				baseId + GWT_BASE_ID + "RadioButton-" + "circleRadioButton");
		circleRadioButton.setTitle("Target in Circle");

		// RadioButton - Box

		boxRadioButton = new RadioButton(groupName,
				TapGuiConstants.RegionOfInterest.BOX.getDisplayValue());
		boxRadioButton.getElement().setId(
				baseId + GWT_BASE_ID + "RadioButton-" + "boxRadioButton");
		boxRadioButton.setTitle("Target in Box");

		// Set circle checked by default
		circleRadioButton.setValue(true);

		// Disable box
		boxRadioButton.setEnabled(false);

		// Add widgets
		hPanel.add(title);

		// Buttons not listed are still created and set up but never attached, and the getters
		// still return them. For example, {Circle} shows the label and the circle button only.
		if (isVisible(visibleItems, VisibleFieldType.Circle)) {
			hPanel.add(circleRadioButton);
		}

		if (isVisible(visibleItems, VisibleFieldType.Box)) {
			hPanel.add(boxRadioButton);
		}

		this.initWidget(hPanel);
	}

	private boolean isVisible(VisibleFieldType[] visibleItems,
			VisibleFieldType type) {
		// A null array attaches no buttons, and an empty array has the same effect through the
		// loop below.
		if (visibleItems == null) {
			return false;
		}

		for (VisibleFieldType v : visibleItems) {
			if (v == type) {
				return true;
			}
		}

		return false;

	}

	/**
	 * @return the Circle Option
	 */
	public CheckBox getCircleCheckBox() {
		// RadioButton is a subclass of CheckBox, so the radio button is returned under that type,
		// and getValue still reports whether it is selected.
		return circleRadioButton;
	}

	/**
	 * @return the Box Option
	 */
	public CheckBox getBoxCheckBox() {
		return boxRadioButton;
	}

	/**
	 * @return the Label
	 */
	public Label getTitleLabel() {
		return title;
	}

	public void setEnabled(final boolean enabled) {
		circleRadioButton.setEnabled(enabled);
		boxRadioButton.setEnabled(enabled);

		// A dependent style name is added to the label's primary style name, so CSS can grey out
		// the label while the buttons are disabled.
		if (enabled) {
			title.removeStyleDependentName("disabled");
		} else {
			title.addStyleDependentName("disabled");
		}
	}
}
