package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.IsWidget;

/**
 * A form that sends its fields, files included, to the server.
 */
public interface FormPanelFunctions extends IsWidget {

	public void initialize();

	/**
	 * Sets the form content; w must be a Widget.
	 */
	public void setWidgetObject(Object w);

	public void setEncoding(String encodingType);

	public void setMethod(String method);

	/**
	 * Clears the form fields.
	 */
	public void reset();

	public void setAction(String url);

	public void submit();

	/**
	 * The handler gets the server's reply to a submit.
	 */
	public HandlerRegistration addSubmitCompleteHandler(FormPanel.SubmitCompleteHandler handler);
}
