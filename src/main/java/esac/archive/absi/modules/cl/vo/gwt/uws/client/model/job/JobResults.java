package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

/**
 * One UWS result of a job: its id and the URL it is read from.
 */
public class JobResults {

	private String id;
	private String href;

	public JobResults(String id, String href) {
		this.id = id;
		this.href = href;
	}
}
