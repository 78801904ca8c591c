package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.xmatch;

/**
 * The widget side of a simple cross-match panel.
 */
public interface SimpleCrossMatchFunctions {

	public void setId(String id);
}
