/*
 * A factory that returns a new DefaultFormPanel on each create() call; the constructor and
 * initialize() do nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel;

public class DefaultFormPanelCreator implements FormPanelCreator {

	public DefaultFormPanelCreator() {

	}

	@Override
	public void initialize() {

	}

	@Override
	public FormPanelFunctions create() {
		return new DefaultFormPanel();
	}

}
