package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress;

/**
 * Builds the handlers that show the progress of a server task on a progress bar.
 */
public interface ProgressBarStatusHandlerCreator {

	public void initialize();

	public ProgressBarStatusHandler createProgressBarStatusHandler(String tapContext, ProgressBar progressBar, String taskid, String taskType);

	public ProgressBarStatusHandler createProgressBarStatusHandler(String tapContext, ProgressBar progressBar, String taskid, String taskType, int waitTime);
}
