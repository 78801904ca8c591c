package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list;

/**
 * A list of choices, each with a shown text and a value.
 */
public interface ListFunctions {

	public void setId(String id);

	/**
	 * @return the value of the selected item, or null when nothing is selected.
	 */
	public String getSelectedValue();
}
