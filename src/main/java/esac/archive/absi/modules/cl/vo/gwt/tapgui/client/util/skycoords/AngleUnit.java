package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.skycoords;

/**
 * Units of angle, the time units of the right ascension among them, each with its size in degrees.
 */
public enum AngleUnit {
	HOURS(15.0), MINUTES(15.0 / 60.0), SECONDS(15.0 / 3600.0),
	DEGREES(1.0), ARCMINUTES(1.0 / 60.0), ARCSECONDS(1.0 / 3600.0);

	private double degrees;

	private AngleUnit(double degrees) {
		this.degrees = degrees;
	}

	/**
	 * @return the factor that turns a value in unit from into unit to; 15 from HOURS to DEGREES.
	 */
	public static double convert(AngleUnit from, AngleUnit to) {
		return from.degrees / to.degrees;
	}
}
