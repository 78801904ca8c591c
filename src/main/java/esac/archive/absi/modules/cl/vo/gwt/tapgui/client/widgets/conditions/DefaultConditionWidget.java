/*
 * Builds one removable condition row: a column drop-down filled from the given DbColumn list, a
 * FieldTextBox for operator and value, and a Remove button, laid out side by side. Callers read
 * back the column, operator and expression through ConditionWidget. Whether the selected column is
 * VARCHAR or CHAR is passed when building the expression and decides whether the value must be
 * numeric. List positions match positions in the column list, and the type lookup relies on that.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiValidatorUtils;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield.FieldTextBox;

import java.util.List;

public class DefaultConditionWidget extends Composite implements ConditionWidget {

	/*** GWT ID used to identify each individual component of the search form ***/
	public static final String GWT_BASE_ID = "DefaultConditionWidget-";

	private int id;

	private PushButton removeButton;
	private ListBox column;
	private FieldTextBox condition;

	/**
	 * Kept so that list position i can be looked up as columns.get(i).
	 */
	private List<DbColumn> columns;

    private Resources resources = GWT.create(Resources.class);

	public interface Resources extends ClientBundle {
	}

	DefaultConditionWidget(final String gwtBaseId, final int id, final List<DbColumn> columns) {
		this(gwtBaseId, id, columns, null);
	}

	DefaultConditionWidget(final String gwtBaseId, final int id, final List<DbColumn> columns, final QueryConstants.Operator defaultOperator) {
		this.id = id;
		this.columns = columns;

		// For example, gwtBaseId "Form-" and id 3 give "Form-DefaultConditionWidget-3-", so the
		// button id becomes "Form-DefaultConditionWidget-3-PushButton-removeButton".
		final String realGwtId = gwtBaseId + GWT_BASE_ID + id + "-";

		// Create components
		this.removeButton = new PushButton("Remove");
		this.removeButton.getElement().setId(realGwtId + "PushButton-removeButton");

		this.column = new ListBox(false);
		this.column.getElement().setId(realGwtId + "ListBox-column");

		this.condition = new FieldTextBox(realGwtId, 15);
		this.condition.getElement().setId(realGwtId + "FieldTextBox-condition");

		// Fill the ListBox with the column names
		if (columns != null) {
			for (DbColumn col : columns) {
				// The column name serves as both the shown text and the item value.
				this.column.addItem(col.getName(), col.getName());
			}

			if (defaultOperator != null) {
				this.condition.setSelectedOperator(defaultOperator);
			}
		}

		initView();
	}

	private void initView() {

		final HorizontalPanel panelHor = new HorizontalPanel();

   		panelHor.add(column);
   		panelHor.add(condition);
   		panelHor.add(removeButton);

    	panelHor.setWidth("100%");
    	panelHor.setSpacing(5);

		this.initWidget(panelHor);
	}

	@Override
	public void initialize() {

	}

	@Override
	public HasClickHandlers getRemoveButton() {
		return this.removeButton;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getSelectedColumn() {
		// ListBox returns -1 when nothing is selected, and the first item is then reported.
		int index = this.column.getSelectedIndex();
		if (index < 0) {
			index = 0;
		}

		return this.column.getItemText(index);
	}

	@Override
	public QueryConstants.Operator getSelectedOperator() {
		return this.condition.getOperator();
	}

	@Override
	public String getSelectedExpression() {
		return this.condition.getExpression(isSelectedColumnCharType());
	}

	/**
	 * Uses the selected position as it is, without the fallback in getSelectedColumn. Only VARCHAR
	 * or CHAR, in any letter case, count as character data.
	 */
	@Override
	public boolean isSelectedColumnCharType() {
		final DbColumn dbc = this.columns.get(this.column.getSelectedIndex());
		final String dataType = dbc.getDataType();

		if ("VARCHAR".equalsIgnoreCase(dataType) ||
			"CHAR".equalsIgnoreCase(dataType)) {

			return true;
		}

		return false;
	}

	@Override
	public boolean isValidValue() {
		// Character values are accepted as typed; the checks below apply to every other data type.
		if (this.isSelectedColumnCharType()) {
			// Do not check it
			return true;
		}
		else {
			// Non-character columns must hold a number, or two for BETWEEN.
			if (this.condition.getOperator() == QueryConstants.Operator.BETWEEN) {
				return TapGuiValidatorUtils.isNumber(this.condition.getLowerLimitValue())
						&& TapGuiValidatorUtils.isNumber(this.condition.getHigherLimitValue());
			}
			final String value = this.condition.getValue(false);
			return TapGuiValidatorUtils.isNumber(value);
		}
	}
}
