/*
 * Dialog around a job search panel with Apply, Remove and Close buttons, none of which is handled
 * here. The caller attaches click handlers through the three button getters and reads or changes
 * the filter through getJobsSearchPanel. Close too does nothing until a caller's handler hides the
 * dialog.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanel;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;

/**
 * Dialog holding the job list's filter, with buttons to apply it, remove it or close the dialog.
 */
public class JobsSearchFilterDialog extends DialogBox {

	private static final String GWT_BASE_ID = "JobsSearchFilterDialog-";

	private JobsSearchPanel jobsSearchPanel;
	private Button applyFilterButton;
	private Button removeFilterButton;
	private Button closeButton;

	public JobsSearchFilterDialog(String baseId, String appTitle) {
		setText(appTitle + " - Jobs filter");
		setGlassEnabled(true);

		// The panel is built with the dialog's prefix for its inner ids and then gets an id of its
		// own.
		jobsSearchPanel = new JobsSearchPanel(baseId + GWT_BASE_ID);
		jobsSearchPanel.getElement().setId(baseId + GWT_BASE_ID + "JobsSearchPanel-jobsSearchPanel");

		applyFilterButton = new Button("Apply");
		applyFilterButton.getElement().setId(baseId + GWT_BASE_ID + "Button-applyFilterButton");
		removeFilterButton = new Button("Remove");
		removeFilterButton.getElement().setId(baseId + GWT_BASE_ID + "Button-removeFilterButton");
		closeButton = new Button("Close");
		closeButton.getElement().setId(baseId + GWT_BASE_ID + "Button-closeButton");

		HorizontalPanel buttonsPanel = new HorizontalPanel();
		buttonsPanel.setSpacing(5);
		buttonsPanel.add(applyFilterButton);
		buttonsPanel.add(removeFilterButton);
		buttonsPanel.add(closeButton);

		VerticalPanel mainPanel = new VerticalPanel();
		mainPanel.setSpacing(8);
		mainPanel.add(jobsSearchPanel);
		mainPanel.add(buttonsPanel);
		setWidget(mainPanel);
	}

	public HasClickHandlers getApplyFilterButton() {
		return applyFilterButton;
	}

	public HasClickHandlers getRemoveFilterButton() {
		return removeFilterButton;
	}

	public HasClickHandlers getCloseButton() {
		return closeButton;
	}

	/**
	 * The panel is returned as its functions interface, so callers use the filter's operations
	 * without depending on the widget class.
	 */
	public JobsSearchPanelFunctions getJobsSearchPanel() {
		return jobsSearchPanel;
	}
}
