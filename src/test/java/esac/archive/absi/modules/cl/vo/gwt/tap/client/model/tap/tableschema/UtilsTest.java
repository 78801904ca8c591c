/*
 * Checks the conversion between table flag ids and bits. Each id round-trips through its bit,
 * matching ignores case, and an unknown id gives 0. The RA-or-Dec and primary key tests read the
 * matching bits.
 */
package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void flagIdsAndBitsConvertBothWays() {
		String[] ids = {"", "Ra", "Dec", "Mag", "Flux", "PK"};
		for (String id : ids) {
			// The empty id maps to 0 and back to the empty id.
			assertEquals(id, Utils.getFlagIds(Utils.convertTapTableFlag(id)));
		}
		assertEquals(16, Utils.convertTapTableFlag("pk"));
		assertEquals(0, Utils.convertTapTableFlag("other"));
	}

	@Test
	void raDecAndPrimaryKeyBits() {
		assertTrue(Utils.isRaOrDec(Utils.convertTapTableFlag("Dec")));
		assertFalse(Utils.isRaOrDec(Utils.convertTapTableFlag("Mag")));
		assertTrue(Utils.isPrimaryKey(Utils.convertTapTableFlag("PK")));
		assertFalse(Utils.isPrimaryKey(Utils.convertTapTableFlag("Ra")));
	}
}
