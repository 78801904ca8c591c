/*
 * Action callbacks for a job table row. Each takes the target Job as an argument and returns
 * nothing, so its results show only through the implementation's own effects.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

/**
 * The actions of one row of the job table.
 */
public interface JobFunctions {

	public void jobInfo(Job job);

	public void jobItemUploadResults(Job job);

	public void jobItemDownloadResults(Job job);

	public void jobItemLaunchSamp(Job job);

	public void jobItemSendToVOSpace(Job job);

	public void jobItemShowResults(Job job);

	public void jobItemShowAdql(Job job);

	public void jobItemEditJobName(Job job);

	public void jobItemShowError(Job job);

	public void jobItemShowSummary(Job job);
}
