/*
 * Checks the get lookups of the RadiusUnit and GeometricalSearchOption enums in TapGuiConstants.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants.GeometricalSearchOption;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants.RadiusUnit;

import org.junit.jupiter.api.Test;

class TapGuiConstantsTest {

	@Test
	void lookupsByDropdownValueAndByRadioLabel() {
		// The dropdown values are the constant names, not the texts shown.
		assertNull(RadiusUnit.get(RadiusUnit.ARCSEC.getDisplayValue()));
		// GeometricalSearchOption.get goes by the shown label, so each option must come back from
		// its own label, while a constant name such as TARGET_NAME finds nothing.
		for (GeometricalSearchOption option : GeometricalSearchOption.values()) {
			assertEquals(option, GeometricalSearchOption.get(option.getDisplayValue()));
		}
		assertNull(GeometricalSearchOption.get("TARGET_NAME"));
	}
}
