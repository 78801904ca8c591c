package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.Utils;

/**
 * The new metadata of one column. The flag is its displayed name: "", "Ra", "Dec", "Mag", "Flux"
 * or "PK".
 */
public class TableUpdateColumn {

	private String name;
	private String ucd;
	private String utype;
	private boolean indexed;
	private String flags;

	public void setName(String name) {
		this.name = name;
	}

	public void setUcd(String ucd) {
		this.ucd = ucd;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}

	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	/**
	 * The name, UCD, utype, flag bits (Utils) and indexed (true or false), separated by tabs; a
	 * missing text is empty.
	 */
	@Override
	public String toString() {
		return text(name) + "\t" + text(ucd) + "\t" + text(utype) + "\t" + Utils.convertTapTableFlag(flags) + "\t" + indexed;
	}

	private static String text(String value) {
		return (value == null) ? "" : value;
	}
}
