package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

/**
 * Static helpers for jobs, users and notifications.
 */
public class UwsUtils {

	/** The id the server gives a user who has not signed in. */
	public static final String ANONYMOUS = "anonymous";

	/**
	 * Returns the first run of digits in the job id as a number, e.g. "job12a3" gives 12. A null id,
	 * or one with no digits, gives 0. Digits that would overflow a long are ignored.
	 */
	public static long extractNumberFromJobId(String jobId) {
		long n = 0;
		if (jobId == null) return n;
		boolean found = false;
		for (int i = 0; i < jobId.length(); i++) {
			char c = jobId.charAt(i);
			if (c >= '0' && c <= '9') {
				if (n > (Long.MAX_VALUE - 9) / 10) break;
				n = n * 10 + (c - '0');
				found = true;
			} else if (found) {
				break;
			}
		}
		return n;
	}

	/**
	 * The UWS phase name of the job's status, or "UNKNOWN" for a code with no phase.
	 */
	public static String getJobStatusAsString(Job job) {
		int status = job.getStatus();
		if (status < 0 || status >= UwsConstants.PHASES.length) return "UNKNOWN";
		return UwsConstants.PHASES[status];
	}

	/**
	 * The phase code of a UWS phase name, ignoring case; -1 for any other phase (HELD, SUSPENDED,
	 * ARCHIVED, UNKNOWN) or null.
	 */
	public static int getJobStatus(String phase) {
		if (phase == null) return -1;
		String p = phase.trim();
		for (int i = 0; i < UwsConstants.PHASES.length; i++) {
			if (UwsConstants.PHASES[i].equalsIgnoreCase(p)) return i;
		}
		return -1;
	}

	/**
	 * A user or owner id is anonymous when it is null, blank or "anonymous" (ignoring case).
	 */
	public static boolean isAnonymous(String userId) {
		return userId == null || userId.trim().isEmpty() || ANONYMOUS.equalsIgnoreCase(userId.trim());
	}

	/**
	 * A notification line from the server is "id|message". Returns the message, trimmed, or the
	 * whole line when it has no "|"; null (the line is not shown) when there is no text.
	 */
	public static String createTextForNotifications(String notification) {
		if (notification == null) return null;
		String text = notification.substring(notification.indexOf('|') + 1).trim();
		return text.isEmpty() ? null : text;
	}
}
