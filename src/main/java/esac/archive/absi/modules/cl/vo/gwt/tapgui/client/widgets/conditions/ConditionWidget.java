package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions;

import com.google.gwt.event.dom.client.HasClickHandlers;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;

/**
 * One query-condition row: a column, an operator and a value. Implementations must be Widgets,
 * since the panels that hold them add them as such.
 */
public interface ConditionWidget {

	public void initialize();

	public HasClickHandlers getRemoveButton();

	public int getId();

	public String getSelectedColumn();

	public QueryConstants.Operator getSelectedOperator();

	/**
	 * The operator and value as ADQL text, to be appended to the column name.
	 */
	public String getSelectedExpression();

	public boolean isSelectedColumnCharType();

	public boolean isValidValue();
}
