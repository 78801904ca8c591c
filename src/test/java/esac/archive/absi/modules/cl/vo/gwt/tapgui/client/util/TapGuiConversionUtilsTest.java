/*
 * Checks TapGuiConversionUtils' conversion of right ascension, declination and radius texts to
 * decimal degrees, and its null answer for text it cannot read.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants.RadiusUnit;

import org.junit.jupiter.api.Test;

class TapGuiConversionUtilsTest {

	@Test
	void raHoursMinutesAndSecondsToDegrees() {
		// Right ascension in hours is multiplied by 15: 5h gives 75 degrees.
		assertEquals(75.0, TapGuiConversionUtils.convertRaToDegrees("5h"), 1e-9);
		// 12 h 30 min 36 s = 180 + 7.5 + 0.15 degrees.
		assertEquals(187.65, TapGuiConversionUtils.convertRaToDegrees("12 30 36"), 1e-9);
		assertEquals(187.65, TapGuiConversionUtils.convertRaToDegrees("12h30m36s"), 1e-9);
		// A plain decimal is taken as degrees already.
		assertEquals(187.5, TapGuiConversionUtils.convertRaToDegrees("187.5"), 1e-9);
		// Of the right form, but no number.
		assertNull(TapGuiConversionUtils.convertRaToDegrees("1.2.3"));
	}

	@Test
	void decDegreesArcminutesAndArcsecondsToDegrees() {
		// 24 + 41/60 + 40.88/3600 = 24.694689, and the minus sign applies to the whole sum, not
		// only to the degrees.
		assertEquals(-24.694689, TapGuiConversionUtils.convertDecToDegrees("-24 41 40.88"), 1e-6);
		assertEquals(-24.694689, TapGuiConversionUtils.convertDecToDegrees("-24d 41' 40.88''"), 1e-6);
		assertEquals(30.25, TapGuiConversionUtils.convertDecToDegrees("+30 15"), 1e-9);
		// A declination beyond 90 degrees gives null.
		assertNull(TapGuiConversionUtils.convertDecToDegrees("95"));
		assertNull(TapGuiConversionUtils.convertDecToDegrees("1.2.3"));
	}

	@Test
	void radiusOfTheSelectedUnitToDegrees() {
		// RadiusUnit.get takes the constant name: 30 arcsec is 30/3600 degrees and 30 arcmin is
		// 0.5 degrees.
		assertEquals(30 / 3600.0, TapGuiConversionUtils.convertRadiusToDegrees(30f, RadiusUnit.get("ARCSEC")), 1e-12);
		assertEquals(0.5, TapGuiConversionUtils.convertRadiusToDegrees(30f, RadiusUnit.get("ARCMIN")), 1e-12);
		assertEquals(2.0, TapGuiConversionUtils.convertRadiusToDegrees(2f, RadiusUnit.get("DEGREES")), 1e-12);
	}
}
