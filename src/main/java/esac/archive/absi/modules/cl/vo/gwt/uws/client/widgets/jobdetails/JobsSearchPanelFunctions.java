package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

/**
 * The filter of the job list.
 */
public interface JobsSearchPanelFunctions {

	/**
	 * The filter as the "&key=value" pairs of the UWS job list (JOBNAME, PHASE), encoded; "" when
	 * no field is set.
	 */
	public String getJobsFilter();

	public void clear();
}
