package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch;

/**
 * Cross-match of two tables by a radius in arcseconds.
 */
public class SimpleCrossMatchPresenter {

	public static interface View {
		public String getRadius();
		public void setRadius(String text);
	}
}
