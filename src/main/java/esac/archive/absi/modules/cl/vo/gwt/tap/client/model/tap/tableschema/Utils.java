package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema;

/**
 * The flags of a column (TAP_SCHEMA.columns.flags): one bit per flag, Ra = 1, Dec = 2, Mag = 4,
 * Flux = 8, PK = 16. A flag's id is its displayed name.
 */
public class Utils {

	private static final int FLAG_RA = 1;
	private static final int FLAG_DEC = 2;
	private static final int FLAG_PK = 16;

	/** The flag ids, in the order of their bits. */
	private static final String[] FLAG_IDS = new String[] {"Ra", "Dec", "Mag", "Flux", "PK"};

	/**
	 * The bit of a flag id, ignoring case; 0 for "" or an unknown id.
	 */
	public static int convertTapTableFlag(String flagId) {
		for (int i = 0; i < FLAG_IDS.length; i++) {
			if (FLAG_IDS[i].equalsIgnoreCase(flagId)) return 1 << i;
		}
		return 0;
	}

	/**
	 * The id of the lowest flag set, or "" when none is.
	 */
	public static String getFlagIds(int flags) {
		for (int i = 0; i < FLAG_IDS.length; i++) {
			if ((flags & (1 << i)) != 0) return FLAG_IDS[i];
		}
		return "";
	}

	public static boolean isRaOrDec(int flags) {
		return (flags & (FLAG_RA | FLAG_DEC)) != 0;
	}

	public static boolean isPrimaryKey(int flags) {
		return (flags & FLAG_PK) != 0;
	}
}
