package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.IsWidget;

/**
 * Manages the TAP schema entries of the tables typed by the administrator.
 */
public class AdminTapSchemaPresenter {

	public static interface View extends IsWidget {
		public HasClickHandlers getClearOutputButton();
		public HasClickHandlers getClearDataButton();
		public HasClickHandlers getCreateButton();
		public HasClickHandlers getSetPublicButton();
		public HasClickHandlers getSetPrivateButton();
		public HasClickHandlers getStatusButton();
		public HasClickHandlers getRemoveFromTapButton();
		public String getTextData();
		public void appendToOutput(String text);
		public void clearOutput();
		public void clearData();
	}
}
