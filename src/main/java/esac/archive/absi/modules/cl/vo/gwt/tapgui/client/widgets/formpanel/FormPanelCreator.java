/*
 * Factory interface: initialize prepares it, and create returns an upload form.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel;

/**
 * Builds upload forms.
 */
public interface FormPanelCreator {

	public void initialize();

	public FormPanelFunctions create();
}
