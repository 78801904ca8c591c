/*
 * Holds a right ascension and declination pair in degrees as nullable Double values, set through
 * either constructor or the setters. Each value can be turned into text with at most three
 * decimals using GWT NumberFormat, or both printed together for debugging.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model;

import com.google.gwt.i18n.client.NumberFormat;

/**
 * Encapsulates target 2d coordinates: (ra,dec) in degrees.
 */
public class TapGuiTargetCoordinates {

	private Double raDegrees;
	private Double decDegrees;
	
	public TapGuiTargetCoordinates() {}
	
	public TapGuiTargetCoordinates(Double raDegrees, Double decDegrees) {
		this.raDegrees = raDegrees;
		this.decDegrees = decDegrees;
	}

	public Double getRaDegrees() {
		return raDegrees;
	}

	public void setRaDegrees(Double raDegrees) {
		this.raDegrees = raDegrees;
	}

	public Double getDecDegrees() {
		return decDegrees;
	}

	public void setDecDegrees(Double decDegrees) {
		this.decDegrees = decDegrees;
	}

	/**
	 * Gets RA in degrees, formatted string.
	 * @return String.
	 */
	public String getRaDegreesFormatted() {
		// The "#.###" pattern keeps up to three fractional digits and drops trailing zeros, so
		// 83.82208 becomes "83.822" and 10.5 becomes "10.5".
		NumberFormat formatter = NumberFormat.getFormat("#.###");
		return formatter.format(raDegrees);
	}

	/**
	 * Gets Dec in degrees, formatted string.
	 * @return String.
	 */
	public String getDecDegreesFormatted() {
		NumberFormat formatter = NumberFormat.getFormat("#.###");
		return formatter.format(decDegrees);
	}
	
	@Override
	public String toString() {
		return "CoordinatesTarget:  [RA (deg), Dec (deg)] = ["+ raDegrees + ", , " + decDegrees + "]"; 
	}

}
