/*
 * Factory interface: initialize prepares it, and create builds an editor from baseId.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.edit;

/**
 * Builds user-table editors.
 */
public interface EditUserTableWidgetCreator {

	public void initialize();

	public EditUserTableWidget create(String baseId);
}
