package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils;

import com.google.gwt.http.client.URL;

import java.util.Collection;

/**
 * Builds the URLs of the UWS service. Each URL is the TAP context followed by its path.
 */
public class UwsURLBuilder {

	/**
	 * One page of the user's async jobs, as full job elements (LIST=extended), with the total
	 * count of matching jobs.
	 * 
	 * @param tapContext The TAP context, e.g. "/tap".
	 * @param start Offset of the first job.
	 * @param size Number of jobs.
	 * @param order Sort id and direction, e.g. "CREATION_TIME DESC"; null or empty for the server's
	 *            order.
	 * @param jobsFilter The filter's own "&key=value" pairs, already encoded; null or empty for none.
	 * @param reserved1 Not used by this service.
	 * @param reserved2 Not used by this service.
	 * @param filterBySession Only the jobs of the browser's session.
	 */
	public static String buildGetAsyncJobs(String tapContext, int start, int size, String order,
			String jobsFilter, boolean reserved1, boolean reserved2, boolean filterBySession) {
		StringBuilder url = new StringBuilder(tapContext);
		url.append("/async?LIST=extended&OFFSET=").append(start).append("&LIMIT=").append(size);
		if (order != null && !order.trim().isEmpty()) {
			url.append("&ORDER=").append(order.trim().replace(" ", "%20"));
		}
		url.append("&SESSION=").append(filterBySession);
		if (jobsFilter != null) {
			url.append(jobsFilter);
		}
		return url.toString();
	}

	/**
	 * A job: GET gives its XML; POST ACTION=DELETE deletes it, POST JOBNAME=name renames it.
	 */
	public static String buildJob(String tapContext, String jobId) {
		return tapContext + "/async/" + jobId;
	}

	/**
	 * The error of a failed job, as text.
	 */
	public static String buildJobError(String tapContext, String jobId) {
		return buildJob(tapContext, jobId) + "/error";
	}

	/**
	 * The results of a job in a format (an OutputFormat name).
	 */
	public static String buildJobResults(String tapContext, String jobId, String format) {
		return buildJob(tapContext, jobId) + "/results/result?FORMAT=" + format;
	}

	/**
	 * Creates an async job: POST of the TAP query form (REQUEST, LANG, QUERY, FORMAT, JOBNAME,
	 * PHASE=RUN), answered with a redirection to the new job.
	 */
	public static String buildCreateAsyncJobURL(String tapContext) {
		return tapContext + "/async";
	}

	/**
	 * The event times: text lines "type=time[:message]".
	 */
	public static String buildEventsStatusRequest(String tapContext) {
		return tapContext + "/events";
	}

	/**
	 * The user's notifications: text lines "id|message".
	 */
	public static String buildNotificationsRequest(String tapContext) {
		return tapContext + "/notifications";
	}

	/**
	 * Marks the user's notifications of the given ids read (POST).
	 */
	public static String buildNotificationsReadRequest(String tapContext, Collection<String> ids) {
		return appendIds(new StringBuilder(buildNotificationsRequest(tapContext)), ids);
	}

	/**
	 * The service's statistics of jobs, users and tables, as text (GET).
	 */
	public static String buildAdminStatsRequest(String tapContext) {
		return tapContext + "/admin/stats";
	}

	/**
	 * The system warnings: text lines "id|message" (GET). The two requests below answer with the
	 * same list.
	 */
	public static String buildAdminSysWarningsRequest(String tapContext) {
		return tapContext + "/admin/syswarnings";
	}

	/**
	 * Adds a system warning with the given text (POST).
	 */
	public static String buildAdminAddSysWarningRequest(String tapContext, String message) {
		return buildAdminSysWarningsRequest(tapContext) + "?MESSAGE=" + URL.encodeQueryString(message);
	}

	/**
	 * Removes the system warnings of the given ids (POST).
	 */
	public static String buildAdminRemoveSysWarningsRequest(String tapContext, Collection<String> ids) {
		return appendIds(new StringBuilder(buildAdminSysWarningsRequest(tapContext)).append("?ACTION=DELETE"), ids);
	}

	/**
	 * One action on the TAP_SCHEMA entries of the tables named in the text, separated by spaces,
	 * commas or new lines (POST). The action is create, public, private, status or remove; the
	 * reply is a line of text a table.
	 */
	public static String buildAdminTapSchemaRequest(String tapContext, String action, String tables) {
		return tapContext + "/admin/tapschema?ACTION=" + action + "&TABLES=" + URL.encodeQueryString(tables);
	}

	/**
	 * "ID=a&ID=b..." for the ids, after the URL's "?" or "&".
	 */
	private static String appendIds(StringBuilder url, Collection<String> ids) {
		for (String id : ids) {
			url.append(url.indexOf("?") < 0 ? '?' : '&').append("ID=").append(URL.encodeQueryString(id));
		}
		return url.toString();
	}
}
