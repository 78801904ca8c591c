package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

/**
 * Constants of the basic search form: regions, radius units, search options and epochs.
 */
public class TapGuiConstants {

	/**
	 * Region of interest around the target. The display values are the labels of the
	 * FieldOfViewPanel radio buttons.
	 */
	public enum RegionOfInterest {
		CIRCLE("Circle"), BOX("Box"), FOV("Field of view");

		private String displayValue;

		private RegionOfInterest(String displayValue) {
			this.displayValue = displayValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}
	}

	/**
	 * Radius units. The constant names are the item values of the RadiusPanel dropdown.
	 */
	public enum RadiusUnit {
		ARCSEC("arcsec"), ARCMIN("arcmin"), DEGREES("degrees");

		private String displayValue;

		private RadiusUnit(String displayValue) {
			this.displayValue = displayValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		/**
		 * @return the unit named by value, or null when no unit has that name.
		 */
		public static RadiusUnit get(String value) {
			for (RadiusUnit unit : values()) {
				if (unit.name().equals(value)) {
					return unit;
				}
			}
			return null;
		}
	}

	/**
	 * How the position is given. The display values are the labels of the NameCoordinatesPanel
	 * radio buttons.
	 */
	public enum GeometricalSearchOption {
		TARGET_NAME("Target name"), EQUATORIAL("Equatorial");

		private String displayValue;

		private GeometricalSearchOption(String displayValue) {
			this.displayValue = displayValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		/**
		 * @return the option whose display value is displayValue, or null when none has it.
		 */
		public static GeometricalSearchOption get(String displayValue) {
			for (GeometricalSearchOption option : values()) {
				if (option.getDisplayValue().equals(displayValue)) {
					return option;
				}
			}
			return null;
		}
	}

	public enum Epoch {
		J2000("J2000"), B1950("B1950");

		private String displayValue;

		private Epoch(String displayValue) {
			this.displayValue = displayValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}
	}
}
