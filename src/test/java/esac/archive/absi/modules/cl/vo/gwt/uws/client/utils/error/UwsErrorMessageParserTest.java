/*
 * Checks how UwsErrorMessageParser.parseTapErrorMessage finds the message in an error body.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UwsErrorMessageParserTest {

	private static String message(String body) {
		return UwsErrorMessageParser.parseTapErrorMessage(body).getMessage();
	}

	@Test
	void votableErrorGivesTheQueryStatusText() {
		// In a VOTABLE the trimmed text of the INFO named QUERY_STATUS is taken, with entities
		// left as they are, and other INFO elements are ignored.
		assertEquals("Unknown table &quot;x&quot;", message("<VOTABLE><RESOURCE type=\"results\">"
				+ "<INFO name=\"QUERY_STATUS\" value=\"ERROR\">\n Unknown table &quot;x&quot; </INFO>"
				+ "<INFO name=\"PROVIDER\" value=\"stub\">other</INFO></RESOURCE></VOTABLE>"));
		// When that INFO is empty, the text of the whole body is used instead, with its tags
		// removed.
		assertEquals("ERROR other", message("<VOTABLE><INFO name=\"QUERY_STATUS\" value=\"ERROR\"/>ERROR"
				+ "<INFO name=\"x\">other</INFO></VOTABLE>"));
	}

	@Test
	void otherBodiesGiveTheirTextOrNoDetails() {
		// Other bodies lose their tags, get their runs of whitespace made one space and are
		// trimmed; a body with no text, or null, gives NO_DETAILS.
		assertEquals("Not found The page is gone", message("<html><h1>Not found</h1><p>The page\nis gone</p></html>"));
		assertEquals("plain", message(" plain "));
		assertEquals(UwsErrorMessageParser.NO_DETAILS, message(null));
		assertEquals(UwsErrorMessageParser.NO_DETAILS, message("<html></html>"));
	}
}
