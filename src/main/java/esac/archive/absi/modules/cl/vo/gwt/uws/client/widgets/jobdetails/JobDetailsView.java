package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

/**
 * Shows one job: its details, its summary or its error.
 */
public interface JobDetailsView {

	/** Everything the job list knows of the job, its parameters included. */
	public void showJobDetails(Job job);

	/** The job's phase, times and results. */
	public void showJobSummary(Job job);

	/** The job's error, as the server's error document gives it. */
	public void showJobError(Job job, String errorText);
}
