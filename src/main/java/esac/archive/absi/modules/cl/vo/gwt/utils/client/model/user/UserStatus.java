package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user;

/**
 * The id of the user of this session; null while anonymous.
 */
public class UserStatus {

	private static String userId;

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(final String id) {
		userId = id;
	}
}
