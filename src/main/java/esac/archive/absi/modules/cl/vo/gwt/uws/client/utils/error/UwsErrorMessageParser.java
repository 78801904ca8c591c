package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error;

/**
 * Reads the body of a failed TAP/UWS request.
 */
public class UwsErrorMessageParser {

	public static final String TITLE = "SERVER ERROR";

	public static final String NO_DETAILS = "The server gave no details";

	/**
	 * Never returns null. The message is the text of the VOTable's INFO QUERY_STATUS element when
	 * the body has one; otherwise the body's text without its markup; otherwise NO_DETAILS.
	 * Entities stay escaped, as the message dialogs show HTML.
	 */
	public static UwsErrorMsgItem parseTapErrorMessage(String body) {
		String text = (body == null) ? "" : body;
		int status = text.indexOf("QUERY_STATUS");
		if (status >= 0) {
			int start = text.indexOf('>', status);
			int end = text.toUpperCase().indexOf("</INFO>", status);
			if (start > 0 && text.charAt(start - 1) != '/' && end > start) {
				text = text.substring(start + 1, end);
			}
		}
		text = text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		return new UwsErrorMsgItem(TITLE, text.isEmpty() ? NO_DETAILS : text);
	}
}
