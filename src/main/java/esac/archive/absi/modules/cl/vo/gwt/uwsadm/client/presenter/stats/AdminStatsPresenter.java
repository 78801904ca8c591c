package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.IsWidget;

/**
 * Shows the service's job and user statistics.
 */
public class AdminStatsPresenter {

	public static interface View extends IsWidget {
		public HasClickHandlers getClearOutputButton();
		public HasClickHandlers getRefreshButton();
		public void appendToOutput(String text);
		public void clearOutput();
	}
}
