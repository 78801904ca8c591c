/*
 * Shows a vertical stack of messages in a full-width panel, each one a row holding a severity icon
 * and a text label. Each add*Message call appends one row, then restyles the stack with the
 * "gacs-MessagePanel" base style and a severity-dependent name. clean() empties the rows so the
 * panel can be reused. The icons come from the nested ClientBundle, which each panel creates once.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.message;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class MessagePanel extends Composite {

	/**
	 * Deferred binding supplies the bundle that serves the three icon images.
	 */
	private final Resources resources = GWT.create(Resources.class);

	/**
	 * Each icon field holds only the icon of the most recent message of its kind, because every
	 * add call replaces it.
	 */
	private Image errorIcon;
	private Image warningIcon;
	private Image informativeIcon;
	private VerticalPanel mainPanel;

	public MessagePanel() {
		initView();
	}

	/**
	 * Removes every row along with the error and warning dependent styles and the base style,
	 * while the panel itself stays attached and can take new messages.
	 */
	public void clean() {
		Log.debug("Cleaning Message Panel");
		mainPanel.clear();
		mainPanel.removeStyleDependentName("error");
		mainPanel.removeStyleDependentName("warning");
		mainPanel.removeStyleName("gacs-MessagePanel");
	}

	public void addErrorMessage(String text) {
		errorIcon = new Image(resources.errorIcon());
		com.google.gwt.dom.client.Element parent = errorIcon.getElement().getParentElement();
		if (parent != null) {
			parent.addClassName("nxsa-MessagePanelIcon");
		}else {
			errorIcon.getElement().addClassName("nxsa-MessagePanelIcon");
		}
		HorizontalPanel contentPanel = new HorizontalPanel();
		contentPanel.setSpacing(2);
		contentPanel.add(errorIcon);
		contentPanel.add(new Label(text));
		mainPanel.add(contentPanel);

		// setStyleName replaces every class name on the panel, so a dependent style from an
		// earlier message is dropped and only this message's severity remains.
		mainPanel.setStyleName("gacs-MessagePanel");
		mainPanel.addStyleDependentName("error");
	}

	public void addWarningMessage(String text) {
		warningIcon = new Image(resources.warningIcon());
		Element parent = warningIcon.getElement().getParentElement();
		
		if (parent != null) {
			parent.addClassName("nxsa-MessagePanelIcon");
		}else {
			warningIcon.getElement().addClassName("nxsa-MessagePanelIcon");
		}
		
		HorizontalPanel contentPanel = new HorizontalPanel();
		contentPanel.setSpacing(2);
		contentPanel.add(warningIcon);
		contentPanel.add(new Label(text));
		mainPanel.add(contentPanel);

		// As with errors, the earlier severity style is cleared first, so a warning after an error
		// leaves only the warning style.
		mainPanel.setStyleName("gacs-MessagePanel");
		mainPanel.addStyleDependentName("warning");
	}

	public void addInformativeMessage(String text) {
		informativeIcon = new Image(resources.informativeIcon());
		Element parent = informativeIcon.getElement().getParentElement();
		if (parent != null) {
			parent.addClassName("nxsa-MessagePanelIcon");
		}else {
			informativeIcon.getElement().addClassName("nxsa-MessagePanelIcon");
		}
		HorizontalPanel contentPanel = new HorizontalPanel();
		contentPanel.setSpacing(2);
		contentPanel.add(informativeIcon);
		contentPanel.add(new Label(text));
		mainPanel.add(contentPanel);

		// After this call the stack carries the informative style, even if earlier rows were
		// errors or warnings.
		mainPanel.setStyleName("gacs-MessagePanel");
		mainPanel.addStyleDependentName("informative");
	}

	/**
	 * Runs once from the constructor: mainPanel must exist before any add or clean call, and
	 * initWidget must run before the composite is used.
	 */
	private void initView() {
		mainPanel = new VerticalPanel();
		mainPanel.setWidth("100%");

		initWidget(mainPanel);
	}
	
	/**
	 * flipRtl mirrors each icon horizontally in right-to-left locales.
	 */
	public static interface Resources extends ClientBundle {
		@ImageResource.ImageOptions(flipRtl=true)
	    @Source("error.png")
	    public ImageResource errorIcon();

		@ImageResource.ImageOptions(flipRtl=true)
	    @Source("warning.png")
	    public ImageResource warningIcon();

		@ImageResource.ImageOptions(flipRtl=true)
	    @Source("informative.png")
	    public ImageResource informativeIcon();
	}
}
