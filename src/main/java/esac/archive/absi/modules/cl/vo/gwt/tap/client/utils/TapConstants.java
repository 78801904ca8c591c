package esac.archive.absi.modules.cl.vo.gwt.tap.client.utils;

/**
 * TAP constants.
 */
public class TapConstants {

	/** The services that resolve a target name into coordinates. */
	public enum TargetNameResolver {
		NED,
		SIMBAD,
		VIZIER,
		ALL
	}
}
