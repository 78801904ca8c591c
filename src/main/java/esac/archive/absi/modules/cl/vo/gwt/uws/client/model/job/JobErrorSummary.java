package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

/**
 * The UWS errorSummary of a job: its message and type (transient or fatal).
 */
public class JobErrorSummary {

	private String message;
	private String type;

	public JobErrorSummary(String message, String type) {
		this.message = message;
		this.type = type;
	}
}
