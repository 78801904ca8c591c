package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;

/**
 * Default radius of the Position tab: the text of the radius box and its unit.
 */
public class SearchRadiusValue {

	private String value;
	private TapGuiConstants.RadiusUnit unit;

	public SearchRadiusValue(String value, TapGuiConstants.RadiusUnit unit) {
		this.value = value;
		this.unit = unit;
	}

	public String getValue() {
		return value;
	}

	public TapGuiConstants.RadiusUnit getUnit() {
		return unit;
	}
}
