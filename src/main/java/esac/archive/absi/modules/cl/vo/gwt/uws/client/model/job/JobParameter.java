package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

/**
 * One UWS job parameter: its id (never null) and its value as text.
 */
public class JobParameter {

	private String id;
	private String value;

	public JobParameter(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getStringRepresentation() {
		return value;
	}
}
