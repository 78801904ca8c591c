package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Cross-match of two tables by a radius in arcseconds: every column of both tables, for the pairs
 * of rows within the radius.
 */
public class SimpleCrossMatchPresenter {

	public static interface View {
		public String getRadius();
		public void setRadius(String text);
	}

	private View view;

	public SimpleCrossMatchPresenter(View view) {
		this.view = view;
	}

	/**
	 * @throws IllegalArgumentException with a message for the user, see
	 *             AdvancedCrossMatchPresenter#buildJoinQuery.
	 */
	public String getJoinQuery(String tableA, List<DbColumn> columnsA, String tableB, List<DbColumn> columnsB) {
		List<DbColumn> all = new ArrayList<DbColumn>();
		return AdvancedCrossMatchPresenter.buildJoinQuery(tableA, columnsA, all, "", tableB, columnsB, all, "", view.getRadius());
	}
}
