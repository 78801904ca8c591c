/*
 * Holds the job list's filter fields and turns them into query pairs for the job list URL; clear
 * resets both fields.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants;

/**
 * The job list's filter: a part of the job name and the phases to show.
 */
public class JobsSearchPanel extends Composite implements JobsSearchPanelFunctions {

	private static final String GWT_BASE_ID = "JobsSearchPanel-";

	private TextBox jobName;
	private ListBox phases;

	public JobsSearchPanel(String baseId) {
		jobName = new TextBox();
		jobName.getElement().setId(baseId + GWT_BASE_ID + "TextBox-jobName");
		phases = new ListBox();
		// Several phases may be picked at once, and the list shows all six so none is hidden
		// behind a scroll bar.
		phases.setMultipleSelect(true);
		phases.getElement().setId(baseId + GWT_BASE_ID + "ListBox-phases");
		for (String phase : UwsConstants.PHASES) {
			// addItem with one argument also uses the phase name as the item's value, which is
			// what getJobsFilter sends.
			phases.addItem(phase);
		}
		phases.setVisibleItemCount(UwsConstants.PHASES.length);

		FlexTable table = new FlexTable();
		table.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-table");
		table.setText(0, 0, "Job name contains:");
		table.setWidget(0, 1, jobName);
		table.setText(1, 0, "Phase:");
		table.setWidget(1, 1, phases);
		initWidget(table);
	}

	/**
	 * With name "my job" and QUEUED and ERROR selected this gives
	 * "&JOBNAME=my+job&PHASE=QUEUED&PHASE=ERROR". Phases follow the list's order, not the order in
	 * which they were clicked, and with nothing set the result is "".
	 */
	@Override
	public String getJobsFilter() {
		StringBuilder filter = new StringBuilder();
		String name = jobName.getText().trim();
		if (!name.isEmpty()) {
			filter.append("&JOBNAME=").append(URL.encodeQueryString(name));
		}
		for (int i = 0; i < phases.getItemCount(); i++) {
			if (phases.isItemSelected(i)) {
				filter.append("&PHASE=").append(phases.getValue(i));
			}
		}
		return filter.toString();
	}

	@Override
	public void clear() {
		jobName.setText("");
		for (int i = 0; i < phases.getItemCount(); i++) {
			phases.setItemSelected(i, false);
		}
	}
}
