package esac.archive.absi.modules.cl.vo.gwt.utils.client.query;

/**
 * A column of a query. A "__" in the id stands for the "." of the ADQL name.
 */
public class AttributeLite {

	private String attributeId;

	/**
	 * The name shown to the user.
	 */
	private String name;

	public AttributeLite(String attributeId, String name) {
		this.attributeId = attributeId;
		this.name = name;
	}

	public String getAttributeId() {
		return attributeId;
	}
}
