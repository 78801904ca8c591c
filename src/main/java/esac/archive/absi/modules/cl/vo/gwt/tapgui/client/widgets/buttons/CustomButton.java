/*
 * Lays out a hidden image and a label side by side in a composite styled "tapgui-CustomButton".
 * The icon becomes visible only after setResource. Click handlers listen on the whole composite.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.buttons;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

/**
 * A clickable icon followed by a text. The icon is shown once a resource is set.
 */
public class CustomButton extends Composite implements HasClickHandlers {

	private Image icon;
	private Label text;

	public CustomButton() {
		this.icon = new Image();
		// Kept hidden so no empty image takes space before an icon is set.
		this.icon.setVisible(false);
		this.text = new Label();

		HorizontalPanel panel = new HorizontalPanel();
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		panel.setSpacing(2);
		panel.add(this.icon);
		panel.add(this.text);

		this.initWidget(panel);
		this.setStyleName("tapgui-CustomButton");
	}

	public void setText(String text) {
		this.text.setText(text);
	}

	public void setResource(ImageResource resource) {
		this.icon.setResource(resource);
		// Once shown, the icon stays visible; no method hides it again.
		this.icon.setVisible(true);
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		// Registered on the composite's root element, so clicks on the icon, the text or the
		// spacing between them all reach the handler.
		return addDomHandler(handler, ClickEvent.getType());
	}
}
