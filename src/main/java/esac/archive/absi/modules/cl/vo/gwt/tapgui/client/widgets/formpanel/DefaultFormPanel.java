/*
 * A GWT form panel behind FormPanelFunctions, whose setWidgetObject takes an untyped object and
 * casts it to a Widget before setting it as content.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel;

import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Widget;

public class DefaultFormPanel extends FormPanel implements FormPanelFunctions {

	@Override
	public void initialize() {

	}

	@Override
	public void setWidgetObject(Object w) {
		this.setWidget((Widget) w);
	}

}
