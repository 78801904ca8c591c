/*
 * A factory that builds a ProgressBarStatusHandler from a TAP context, a progress bar, a task id
 * and a task type. The overload with waitTime also passes true as the handler's last constructor
 * argument; initialize() does nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress;

public class DefaultProgressBarStatusHandlerCreator implements
		ProgressBarStatusHandlerCreator {

	@Override
	public ProgressBarStatusHandler createProgressBarStatusHandler(
			String tapContext, ProgressBar progressBar, String taskid, String taskType) {

		return new ProgressBarStatusHandler(tapContext, progressBar, taskid, taskType);

	}

	@Override
	public ProgressBarStatusHandler createProgressBarStatusHandler(
			String tapContext, ProgressBar progressBar, String taskid, String taskType,
			int waitTime) {

		return new ProgressBarStatusHandler(tapContext, progressBar, taskid, taskType, waitTime, true);

	}

	@Override
	public void initialize() {
		// No intialization needed for default

	}

}
