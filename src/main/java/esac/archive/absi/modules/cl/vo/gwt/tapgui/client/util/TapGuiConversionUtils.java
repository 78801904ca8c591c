package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.regexp.shared.MatchResult;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.skycoords.AngleUnit;

/**
 * Utils class for conversions from equatorial coordinates to degrees units.
 */
public class TapGuiConversionUtils {

	/**
	 * Converts the Right Ascension coordinate, in one of the supported input formats, to
	 * degrees units.
	 *
	 * @param ra the Right Ascension coordinate as user inputs it into the input field.
	 * @return a Double object with the RA in degrees units, or <code>null</code> if there were some
	 *         error during the conversion process (i.e. an invalid format for the input <em>ra</em>).
	 */
	public static Double convertRaToDegrees(String ra){

		// Bad formats return null before any pattern is tried.
		if(!TapGuiValidatorUtils.isRaFormatValid(ra)){
			return null;
		}

		// Stays null if no pattern matches or parsing throws, and then null is returned. Otherwise the
		// range check below decides the result.
		Double raDegrees = null;
		try{

			// MATCH RA FORMAT
			MatchResult m = TapGuiValidatorUtils.RA_REGEXP_1.exec(ra);

			// CONVERT RA TO DEGREES
			if(m != null){

				// This pattern gives only two groups, used as hours and minutes, with no seconds.
				raDegrees = convertRaToDecimalDegrees(m.getGroup(1), m.getGroup(2), null, false);

				Log.debug("RA matched RA_REGEXP_1. Degrees = " + raDegrees);

			}else{

				// Patterns are tried in order and the first match wins, so reordering them changes
				// which groups are read.
				m = TapGuiValidatorUtils.RA_REGEXP_2.exec(ra);

				if(m != null){
					raDegrees = convertRaToDecimalDegrees(m.getGroup(1), m.getGroup(2), m.getGroup(3), false);

					Log.debug("RA matched RA_REGEXP_2. Degrees = " + raDegrees);

				}else{

					m = TapGuiValidatorUtils.RA_REGEXP_3.exec(ra);

					if(m != null){

						raDegrees = convertRaToDecimalDegrees(m.getGroup(1), m.getGroup(2), m.getGroup(3), false);

						Log.debug("RA matched RA_REGEXP_3. Degrees = " + raDegrees);

					}else{

						m = TapGuiValidatorUtils.RA_REGEXP_4.exec(ra);

						if(m != null){

							// A single value. An "h" suffix means hours; any other suffix means
							// the value is already in degrees.
							boolean isHours = "h".equals(m.getGroup(2));

							if(isHours){
								// The int zeros are not Strings, so isEmpty treats them as
								// present. They add 0 to the total.
								raDegrees = convertRaToDecimalDegrees(m.getGroup(1), 0, 0, false);
							}else{
								// A non-numeric group throws NumberFormatException, which the
								// catch below turns into a null result.
								raDegrees = new Double(m.getGroup(1));
							}

							Log.debug("RA matched RA_REGEXP_4. Degrees = " + raDegrees);

						}
					}
				}
			}

		}catch(Exception e){

			Log.debug("Error converting RA to degrees: " + e.getMessage());

		}

		if(raDegrees == null || !TapGuiValidatorUtils.isRaRangeValid(raDegrees)){
			return null;
		}

		return raDegrees;

	}

	/**
	 * Converts the Declination coordinate, in one of the supported input formats, to degrees units.
	 *
	 * @param dec the Declination coordinate as user inputs it into the input field.
	 * @return a Double object with the declination in degrees units, or <code>null</code> if there were
	 *         some error during the conversion process (i.e. an invalid format for the input <em>dec</em>).
	 */
	public static Double convertDecToDegrees(String dec){

		if(!TapGuiValidatorUtils.isDecFormatValid(dec)){
			return null;
		}

		Double decDegrees = null;
		try{

			// MATCH DEC FORMAT
			MatchResult m = TapGuiValidatorUtils.DEC_REGEXP_1.exec(dec);

			// The sign is a separate group and is applied after summing all parts. For "-24 41"
			// this gives -(24 + 41/60) = -24.6833, not -24 + 0.6833.
			boolean isNegative = false;

			if(m != null){

				if(m.getGroup(1) != null && m.getGroup(1).equals("-")){
					isNegative = true;
				}

				decDegrees = convertDecToDecimalDegrees(m.getGroup(2), m.getGroup(3), null, isNegative);

			}else{

				m = TapGuiValidatorUtils.DEC_REGEXP_2.exec(dec);

				if(m != null){

					if(m.getGroup(1) != null && m.getGroup(1).equals("-")){
						isNegative = true;
					}

					decDegrees = convertDecToDecimalDegrees(m.getGroup(2), m.getGroup(3), m.getGroup(4), isNegative);

				}else{

					m = TapGuiValidatorUtils.DEC_REGEXP_3.exec(dec);

					if(m != null){

						if(m.getGroup(1) != null && m.getGroup(1).equals("-")){
							isNegative = true;
						}

						decDegrees = convertDecToDecimalDegrees(m.getGroup(2), m.getGroup(3), m.getGroup(4), isNegative);

					}else{

						m = TapGuiValidatorUtils.DEC_REGEXP_4.exec(dec);

						if(m != null){

							// Decimal degrees. The sign group is applied after parsing the
							// unsigned value.
							decDegrees = new Double(m.getGroup(2));

							if(m.getGroup(1) != null && m.getGroup(1).equals("-")){
								decDegrees *= -1.0;
							}

						}

					}
				}
			}

		}catch(Exception e){

			Log.debug("Error converting Dec to degrees: " + e.getMessage());

		}

		if(decDegrees == null || !TapGuiValidatorUtils.isDecRangeValid(decDegrees)){
			return null;
		}

		return decDegrees;
	}

	/**
	 * Converts the hours/min/sec values (Right Ascension coord) to decimal degrees.
	 *
	 * @param hours the hours value (may be empty)
	 * @param min the minutes value (may be empty)
	 * @param sec the seconds value (may be empty)
	 * @param negative whether the result must be negated
	 * @return the decimal degrees, or <code>null</code> if all values are empty
	 * @throws Exception if some value cannot be parsed
	 */
	private static Double convertRaToDecimalDegrees(Object hours, Object min, Object sec, boolean negative)
		throws Exception
	{

		// Returns null when every part is absent, which the caller then returns.
		if(isEmpty(hours) && isEmpty(min) && isEmpty(sec)){
			return null;
		}

		// Each present part is scaled to degrees and added; hours use 15 degrees each, so "5"
		// hours gives 75.
		double totalDec = 0;

		try{

			if(!isEmpty(hours)){
				totalDec += AngleUnit.convert(AngleUnit.HOURS, AngleUnit.DEGREES) * Double.parseDouble(hours.toString());
			}

			if(!isEmpty(min)){
				totalDec += AngleUnit.convert(AngleUnit.MINUTES, AngleUnit.DEGREES) * Double.parseDouble(min.toString());
			}

			if(!isEmpty(sec)){
				totalDec += AngleUnit.convert(AngleUnit.SECONDS, AngleUnit.DEGREES) * Double.parseDouble(sec.toString());
			}

			if(negative){
				totalDec *= -1.0;
			}

		}catch(Exception e){
			// Only rethrows. The public caller catches it, logs it and returns null.
			throw e;
		}

		return new Double(totalDec);
	}

	/**
	 * Converts the DMS values (Declination coord) to decimal degrees.
	 *
	 * @param degrees the degrees value (may be empty)
	 * @param arcmin the arcminutes value (may be empty)
	 * @param arcsec the arcseconds value (may be empty)
	 * @param negative whether the result must be negated
	 * @return the decimal degrees, or <code>null</code> if all values are empty
	 * @throws Exception if some value cannot be parsed
	 */
	private static Double convertDecToDecimalDegrees(Object degrees, Object arcmin, Object arcsec, boolean negative)
        throws Exception
    {

        // Degrees are added unscaled. For sign "-", 24, 41 and 40.88 the result is -(24 + 0.683333
        // + 0.011356) = -24.694689.
        if(isEmpty(degrees) && isEmpty(arcmin) && isEmpty(arcsec)){
            return null;
        }

        double totalDec = 0;

        try{

            if(!isEmpty(degrees)){
                totalDec += Double.parseDouble(degrees.toString());
            }

            if(!isEmpty(arcmin)){
                totalDec += AngleUnit.convert(AngleUnit.ARCMINUTES, AngleUnit.DEGREES) * Double.parseDouble(arcmin.toString());
            }

            if(!isEmpty(arcsec)){
                totalDec += AngleUnit.convert(AngleUnit.ARCSECONDS, AngleUnit.DEGREES) * Double.parseDouble(arcsec.toString());
            }

            if(negative){
                totalDec *= -1.0;
			}

		}catch(Exception e){
			throw e;
		}

		return new Double(totalDec);
	}

    /**
     * Converts a radius expression from source measurement, to degrees.
     *
     * @param radius the radius value
     * @param radiusUnit the unit of the radius value
     * @return The radius value in degress.
     */
    public static Double convertRadiusToDegrees(Float radius, TapGuiConstants.RadiusUnit radiusUnit){
        // A null radius throws NullPointerException here, and a null unit throws at the switch.
        // The float is widened, so 0.1f becomes about 0.10000000149.
        Double radiusInDegrees = new Double(radius.floatValue());

        switch(radiusUnit){
            case ARCSEC:
                // 30 arcsec / 3600 = 0.008333 degrees.
                radiusInDegrees /= 3600.;
                break;
            case ARCMIN:
                radiusInDegrees /= 60.;
                break;
            // Any other unit is taken to be degrees already.
            default:
                break; // DO NOT NEED TO BE CHANGED
        }

        return radiusInDegrees;
    }

    private static boolean isEmpty(String element){
		return (element == null || element.trim().length() == 0);
	}

	/**
	 * Objects that are not Strings, such as Integer 0, are never empty.
	 */
	private static boolean isEmpty(Object element){
		if(element == null){
			return true;
		}

		if(element instanceof String){
			return isEmpty(element.toString());
		}

		return false;
    }

    /**
     * Manual check that prints the conversion of a sample declination.
     */
    public static void main(String[] args){
        String dec = "-24d 41' 40.88''";

        Double decDegrees = convertDecToDegrees(dec);
        System.out.println(dec + " = " + decDegrees + " degrees");
    }
}
