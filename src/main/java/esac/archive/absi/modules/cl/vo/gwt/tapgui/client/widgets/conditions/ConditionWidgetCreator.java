/*
 * Factory interface for condition rows. Call initialize first; each create then takes an id
 * prefix, a row id and the columns to offer, and the second overload also takes an operator.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;

import java.util.List;

/**
 * Builds the condition rows of a conditions panel.
 */
public interface ConditionWidgetCreator {

	public void initialize();

	public ConditionWidget create(String gwtBaseId, int id, List<DbColumn> columns);

	public ConditionWidget create(String gwtBaseId, int id, List<DbColumn> columns, QueryConstants.Operator defaultOperator);
}
