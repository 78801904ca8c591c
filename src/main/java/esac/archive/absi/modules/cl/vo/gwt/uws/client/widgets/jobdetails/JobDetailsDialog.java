/*
 * Shows one job in a reusable modal dialog as a two-column table of labels and values. Each of the
 * three show methods sets the title, clears the old rows, appends its own rows and centres the
 * dialog. showJobDetails starts from the same rows as showJobSummary, then adds the owner, times,
 * result, format and every parameter. Rows are appended at the table's current row count, so the
 * order of the addRow calls is the order on screen.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobParameter;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

import java.util.Date;

/**
 * A dialog with one row per field of a job, and a Close button.
 */
public class JobDetailsDialog extends DialogBox implements JobDetailsView {

	private static final String GWT_BASE_ID = "JobDetailsDialog-";

	private static final DateTimeFormat DATE_FORMAT = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");

	private FlexTable details;

	public JobDetailsDialog(String baseId) {
		setGlassEnabled(true);
		setAnimationEnabled(true);

		details = new FlexTable();
		details.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-details");
		details.setCellPadding(3);
		ScrollPanel scroll = new ScrollPanel(details);
		// A fixed size keeps long parameter values, such as a query, scrolling inside the box
		// instead of stretching the dialog.
		scroll.setSize("600px", "300px");

		Button close = new Button("Close");
		close.getElement().setId(baseId + GWT_BASE_ID + "Button-close");
		close.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hide();
			}
		});

		VerticalPanel vp = new VerticalPanel();
		vp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		vp.add(scroll);
		vp.add(close);
		setWidget(vp);
	}

	@Override
	public void showJobDetails(Job job) {
		addSummary("Job details", job);
		addRow("Owner", job.getOwner());
		addRow("Creation time", job.getCreationTime());
		addRow("Destruction time", job.getDestructionTime());
		addRow("Result", job.getResultUrl());
		// The format is null when the job's format parameter matched no OutputFormat name, and its
		// row is then left out.
		addRow("Format", job.getDataOutputFormat() == null ? null : job.getDataOutputFormat().getTitle());
		if (job.getParameters() != null) {
			for (JobParameter p : job.getParameters()) {
				addRow("Parameter " + p.getId(), p.getStringRepresentation());
			}
		}
		center();
	}

	@Override
	public void showJobSummary(Job job) {
		addSummary("Job summary", job);
		center();
	}

	@Override
	public void showJobError(Job job, String errorText) {
		setText("Job error");
		details.removeAllRows();
		// The name, when known, follows the id in brackets: id "42" and name "q1" give "42 (q1)",
		// while a null name gives just "42".
		addRow("Job", job.getId() + (job.getName() == null ? "" : " (" + job.getName() + ")"));
		addRow("Error", errorText);
		center();
	}

	/**
	 * Clears the rows and writes the job's id, name, phase, times, results and error message.
	 */
	private void addSummary(String title, Job job) {
		setText(title);
		// The same dialog is shown again for other jobs, so without this clearing the rows of the
		// last job would stay under the new ones.
		details.removeAllRows();
		addRow("Job", job.getId());
		addRow("Name", job.getName());
		addRow("Phase", UwsUtils.getJobStatusAsString(job));
		addRow("Start time", job.getStartTime());
		addRow("End time", job.getEndTime());
		// String.valueOf never gives null, so the Rows and Size rows are always shown, unlike the
		// other fields.
		addRow("Rows", String.valueOf(job.getResultRows()));
		addRow("Size (bytes)", String.valueOf(job.getResultSize()));
		addRow("Error", job.getMessage());
	}

	private void addRow(String label, Date date) {
		addRow(label, date == null ? null : DATE_FORMAT.format(date));
	}

	/**
	 * A field with no value is left out.
	 */
	private void addRow(String label, String value) {
		if (value == null) return;
		int row = details.getRowCount();
		details.setText(row, 0, label);
		details.setText(row, 1, value);
	}
}
