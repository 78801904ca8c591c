package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch;

import com.google.gwt.event.dom.client.HasClickHandlers;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.ColumnsDisplayPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.ConditionsPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;

import java.util.List;

/**
 * Cross-match of two tables, A and B, by a distance, with conditions and displayed columns for
 * each table.
 */
public class AdvancedCrossMatchPresenter {

	public static interface View {
		public String getDistance();
		public void setDistance(String text);
		public ConditionsPanel getConditionsPanelA();
		public ColumnsDisplayPanel getColumnsDisplayPanelA();
		public ConditionsPanel getConditionsPanelB();
		public ColumnsDisplayPanel getColumnsDisplayPanelB();
		public void addConditionA(ConditionWidget cw);
		public HasClickHandlers getNewConditionButtonA();
		public void removeConditionA(ConditionWidget cw);
		public void addConditionB(ConditionWidget cw);
		public HasClickHandlers getNewConditionButtonB();
		public void removeConditionB(ConditionWidget cw);
		public List<DbColumn> getConditionsColumnsA();
		public List<DbColumn> getConditionsColumnsB();
	}
}
