/*
 * Builds DefaultConditionWidget rows for ConditionWidgetCreator callers. The three-argument create
 * leaves the operator unset, and the four-argument one passes a default operator on. initialize
 * does nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;

import java.util.List;

public class DefaultConditionWidgetCreator implements ConditionWidgetCreator {

	public DefaultConditionWidgetCreator() {

	}

	@Override
	public void initialize() {

	}

	@Override
	public ConditionWidget create(final String gwtBaseId, final int id,	final List<DbColumn> columns) {
		// Delegates to the constructor that passes a null operator.
		return new DefaultConditionWidget(gwtBaseId, id, columns);
	}

	@Override
	public ConditionWidget create(final String gwtBaseId, final int id,	final List<DbColumn> columns, final QueryConstants.Operator defaultOperator) {
		return new DefaultConditionWidget(gwtBaseId, id, columns, defaultOperator);
	}
}
