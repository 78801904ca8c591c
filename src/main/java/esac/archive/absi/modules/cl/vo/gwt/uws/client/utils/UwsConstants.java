package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils;

/**
 * UWS constants: the job phase codes and the output formats of job results.
 */
public class UwsConstants {

	/**
	 * Phase codes of a job's status. 3, 4 and 5 are the terminal phases; any other code shows as
	 * waiting.
	 */
	public static final int PHASE_PENDING = 0;
	public static final int PHASE_QUEUED = 1;
	public static final int PHASE_EXECUTING = 2;
	public static final int PHASE_ABORTED = 3;
	public static final int PHASE_COMPLETED = 4;
	public static final int PHASE_ERROR = 5;

	/** UWS phase names, indexed by phase code. */
	public static final String[] PHASES = new String[] {"PENDING", "QUEUED", "EXECUTING", "ABORTED", "COMPLETED", "ERROR"};

	/**
	 * Result formats. The names are the FORMAT values sent to the server, so they stay lower case.
	 */
	public enum OutputFormat {
		votable ("VOTable"),
		votable_plain ("VOTable (plain)"),
		csv ("CSV"),
		fits ("FITS"),
		json ("JSON");

		private final String title;

		private OutputFormat(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
}
