package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Timer;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskStatusInfo;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskStatusInfoParserFactory;

/**
 * Polls the server for the status of a task every waitTime ms and shows its percentage on a
 * progress bar. Polling stops at 100, on a task error or on a failed request, and then the
 * callback, if any, is told.
 */
public class ProgressBarStatusHandler {

	public static final int DEFAULT_WAIT_TIME = 1000;

	/**
	 * Told once, when polling stops.
	 */
	public interface Callback {
		/**
		 * @param error null when the task reached 100, else the reason polling stopped.
		 */
		public void onFinished(String error);
	}

	private String tapContext;
	private ProgressBar progressBar;
	private String taskid;
	private String taskType;
	private int waitTime;
	private Callback callback;

	private Timer timer = new Timer() {
		@Override
		public void run() {
			checkStatus();
		}
	};

	/**
	 * Polls every DEFAULT_WAIT_TIME ms once start() is called.
	 */
	public ProgressBarStatusHandler(String tapContext, ProgressBar progressBar, String taskid, String taskType) {
		this(tapContext, progressBar, taskid, taskType, DEFAULT_WAIT_TIME, false);
	}

	/**
	 * @param start true to start polling at once; else polling waits for start().
	 */
	public ProgressBarStatusHandler(String tapContext, ProgressBar progressBar, String taskid, String taskType, int waitTime, boolean start) {
		this.tapContext = tapContext;
		this.progressBar = progressBar;
		this.taskid = taskid;
		this.taskType = taskType;
		this.waitTime = waitTime;
		if (start) {
			start();
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * The first request goes after waitTime ms, so a callback set right after construction is in
	 * place for the first reply.
	 */
	public void start() {
		progressBar.setProgress(0);
		timer.schedule(waitTime);
	}

	private void checkStatus() {
		String requestUrl = TapURLBuilder.buildTaskStatusURL(tapContext, taskid, taskType);
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, requestUrl);
		try {
			builder.sendRequest(null, new RequestCallback() {
				public void onError(Request request, Throwable exception) {
					finish("Error fetching the task status: " + exception.getMessage());
				}

				public void onResponseReceived(Request request, Response response) {
					if (200 != response.getStatusCode()) {
						finish("Error fetching the task status: HTTP " + response.getStatusCode());
						return;
					}
					TaskStatusInfo status = TaskStatusInfoParserFactory.getHandler().parseGetTaskStatusInfoJson(response.getText());
					if (status.hasError()) {
						finish(status.getError());
						return;
					}
					int percent = status.getValueAsInt();
					progressBar.setProgress(percent);
					if (percent >= 100) {
						finish(null);
					} else {
						// The next request goes only after this reply, so requests never overlap.
						timer.schedule(waitTime);
					}
				}
			});
		} catch (RequestException e) {
			finish("Error fetching the task status: " + e.getMessage());
		}
	}

	private void finish(String error) {
		if (error != null) {
			Log.error("Task " + taskid + ": " + error);
		}
		if (callback != null) {
			callback.onFinished(error);
		}
	}
}
