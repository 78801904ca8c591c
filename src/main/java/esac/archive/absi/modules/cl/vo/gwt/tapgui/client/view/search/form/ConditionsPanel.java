package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form;

import com.google.gwt.event.dom.client.HasClickHandlers;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;

import java.util.List;

/**
 * The extra conditions of a query, each on one of the panel's columns. Implementations must be
 * Widgets, since the forms place them as such.
 */
public interface ConditionsPanel {

	public void initView(String baseId);

	public void addCondition(ConditionWidget cw);

	public void removeCondition(ConditionWidget cw);

	public List<ConditionWidget> getConditions();

	/**
	 * Sets the columns the conditions can use; existing conditions are dropped.
	 */
	public void setColumns(List<DbColumn> newColumns);

	public List<DbColumn> getColumns();

	public void clearConditions();

	public void setPanelTitle(String title);

	/**
	 * @return how the conditions are joined, as the value of the selected filter item.
	 */
	public String getSelectedFilterValue();

	public void setId(String id);

	public HasClickHandlers getNewConditionButton();

	public void setWidth(String width);
}
