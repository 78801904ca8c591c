/*
 * Declares a widget that writes user details into a given FlexTable row and offers a clickable
 * anchor.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.FlexTable;

public interface UserDetailsWidget {

	public void populateTable(FlexTable table, int row);
	
	public HasClickHandlers getAnchor();
}
