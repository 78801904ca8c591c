package esac.archive.absi.modules.cl.vo.gwt.tree.client.error;

/**
 * Error flagged on a table item, such as a failure to load its columns.
 */
public class TreeItemTableError {

	private String message;

	public TreeItemTableError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
