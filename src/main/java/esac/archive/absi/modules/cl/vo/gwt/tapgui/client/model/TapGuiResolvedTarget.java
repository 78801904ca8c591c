package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model;

/**
 * Coordinates of a resolved target name, in degrees, as the resolver returns them.
 */
public class TapGuiResolvedTarget {

	private String raDegrees;
	private String decDegrees;

	public String getRaDegrees() {
		return raDegrees;
	}

	public void setRaDegrees(String raDegrees) {
		this.raDegrees = raDegrees;
	}

	public String getDecDegrees() {
		return decDegrees;
	}

	public void setDecDegrees(String decDegrees) {
		this.decDegrees = decDegrees;
	}
}
