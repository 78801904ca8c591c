package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

import java.util.List;

/**
 * One page of a job list and the number of jobs over all pages.
 */
public class JobsList {

	private List<Job> jobs;
	private int numTotalResults;

	public JobsList(List<Job> jobs, int numTotalResults) {
		this.jobs = jobs;
		this.numTotalResults = numTotalResults;
	}

	public List<Job> getJobs() {
		return jobs;
	}

	public int getNumTotalResults() {
		return numTotalResults;
	}
}
