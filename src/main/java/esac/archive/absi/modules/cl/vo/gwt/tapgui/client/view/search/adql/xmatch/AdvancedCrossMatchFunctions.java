package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.xmatch;

/**
 * The widget side of an advanced cross-match panel.
 */
public interface AdvancedCrossMatchFunctions {

	public void setId(String id);
}
