/*
 * A GWT list box behind ListFunctions, in single- or multiple-select mode, whose setId writes the
 * id onto its DOM element.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list;

import com.google.gwt.user.client.ui.ListBox;

public class ClientListBox extends ListBox implements ListFunctions {

	public ClientListBox () {
		super();
	}

	public ClientListBox (boolean isMultipleSelect) {
		super(isMultipleSelect);
	}

	@Override
	public void setId (String id) {
		getElement().setId(id);
	}
}
