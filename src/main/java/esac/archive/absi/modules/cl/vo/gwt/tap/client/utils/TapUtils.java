package esac.archive.absi.modules.cl.vo.gwt.tap.client.utils;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user.UserStatus;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

/**
 * TAP helpers.
 */
public class TapUtils {

	/**
	 * The schema of the current user's own tables, "user_" + the user id; null when anonymous.
	 */
	public static String getUserSchema() {
		String userId = UserStatus.getUserId();
		return UwsUtils.isAnonymous(userId) ? null : "user_" + userId;
	}
}
