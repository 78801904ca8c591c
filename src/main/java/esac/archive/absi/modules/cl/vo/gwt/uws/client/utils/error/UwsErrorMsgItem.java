package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error;

/**
 * An error to show to the user: a title and a message.
 */
public class UwsErrorMsgItem {

	private String title;
	private String message;

	public UwsErrorMsgItem(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
