package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.Utils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.ColumnsDisplayPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.ConditionsPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidgetCreator;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;

import java.util.List;

/**
 * Cross-match of two tables, A and B, by a distance in arcseconds, with conditions and displayed
 * columns for each table.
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

	private static final String GWT_BASE_ID = "AdvancedCrossMatchPresenter-";

	public static final String DEFAULT_DISTANCE = "1.0";

	private String baseId;
	private View view;
	private ConditionWidgetCreator conditionWidgetCreator;
	private int conditionCounter = 0;

	public AdvancedCrossMatchPresenter(String baseId, View view, ConditionWidgetCreator conditionWidgetCreator) {
		this.baseId = baseId;
		this.view = view;
		this.conditionWidgetCreator = conditionWidgetCreator;
		view.setDistance(DEFAULT_DISTANCE);
		bind();
	}

	private void bind() {
		view.getNewConditionButtonA().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				addCondition(true);
			}
		});
		view.getNewConditionButtonB().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				addCondition(false);
			}
		});
	}

	private void addCondition(final boolean tableA) {
		final ConditionWidget condition = conditionWidgetCreator.create(baseId + GWT_BASE_ID, conditionCounter++,
				tableA ? view.getConditionsColumnsA() : view.getConditionsColumnsB());
		condition.getRemoveButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (tableA) {
					view.removeConditionA(condition);
				} else {
					view.removeConditionB(condition);
				}
			}
		});
		if (tableA) {
			view.addConditionA(condition);
		} else {
			view.addConditionB(condition);
		}
	}

	/**
	 * Offers the columns of the two tables to the conditions (which are dropped) and to the choice
	 * of displayed columns.
	 */
	public void setColumns(String tableA, List<DbColumn> columnsA, String tableB, List<DbColumn> columnsB) {
		view.getConditionsPanelA().setColumns(columnsA);
		view.getConditionsPanelA().setPanelTitle("Conditions on table A, " + tableA);
		view.getColumnsDisplayPanelA().setColumns(columnsA);
		view.getColumnsDisplayPanelA().setPanelTitle("Columns of table A, " + tableA);
		view.getConditionsPanelB().setColumns(columnsB);
		view.getConditionsPanelB().setPanelTitle("Conditions on table B, " + tableB);
		view.getColumnsDisplayPanelB().setColumns(columnsB);
		view.getColumnsDisplayPanelB().setPanelTitle("Columns of table B, " + tableB);
	}

	/**
	 * @throws IllegalArgumentException with a message for the user, when a condition has an invalid
	 *             value or see buildJoinQuery.
	 */
	public String getJoinQuery(String tableA, List<DbColumn> columnsA, String tableB, List<DbColumn> columnsB) {
		return buildJoinQuery(tableA, columnsA, view.getColumnsDisplayPanelA().getSelectedItems(),
				getConditions(view.getConditionsPanelA(), "a"), tableB, columnsB,
				view.getColumnsDisplayPanelB().getSelectedItems(), getConditions(view.getConditionsPanelB(), "b"),
				view.getDistance());
	}

	/**
	 * The conditions of a panel on the table of the alias, joined as its filter says (all: AND,
	 * any: OR); empty when there are none.
	 */
	private static String getConditions(ConditionsPanel panel, String alias) {
		String join = QueryConstants.Operator.OR.name().equals(panel.getSelectedFilterValue()) ? QueryConstants.Operator.OR.toString()
				: QueryConstants.Operator.AND.toString();
		StringBuilder conditions = new StringBuilder();
		for (ConditionWidget condition : panel.getConditions()) {
			if (!condition.isValidValue()) {
				throw new IllegalArgumentException("The condition on " + condition.getSelectedColumn() + " needs a number");
			}
			String expression = condition.getSelectedExpression();
			if (!expression.isEmpty()) {
				conditions.append(conditions.length() == 0 ? "" : join).append(alias).append('.')
						.append(condition.getSelectedColumn()).append(expression);
			}
		}
		return conditions.toString();
	}

	/**
	 * The join query of a cross-match of table A (alias a) with table B (alias b): the shown
	 * columns of each, in table order and named a_column or b_column (all of them when none is
	 * shown), and their separation in degrees, for the pairs of rows at most radius arcseconds
	 * apart that meet the conditions of A and of B (ADQL on a.column or b.column; empty for none).
	 * The positions are the columns flagged Ra and Dec.
	 *
	 * @throws IllegalArgumentException when the radius is not a positive number or a table has no
	 *             Ra and Dec columns; its message is for the user.
	 */
	public static String buildJoinQuery(String tableA, List<DbColumn> columnsA, List<DbColumn> shownA, String conditionsA,
			String tableB, List<DbColumn> columnsB, List<DbColumn> shownB, String conditionsB, String radius) {
		double value = -1;
		try {
			value = Double.parseDouble(radius.trim());
		} catch (NumberFormatException e) {
			// not a number: refused below
		}
		if (!(value > 0)) {
			throw new IllegalArgumentException("The radius must be a positive number of arcseconds");
		}
		String distance = "DISTANCE(" + getPoint("a", tableA, columnsA) + ", " + getPoint("b", tableB, columnsB) + ")";
		StringBuilder query = new StringBuilder("SELECT ");
		addColumns(query, "a", columnsA, shownA);
		addColumns(query, "b", columnsB, shownB);
		query.append(distance).append(" AS separation FROM ").append(tableA).append(" AS a JOIN ").append(tableB)
				.append(" AS b ON ").append(distance).append(" <= ").append(radius.trim()).append(" / 3600.0");
		if (!conditionsA.isEmpty() || !conditionsB.isEmpty()) {
			query.append(" WHERE ").append(conditionsA.isEmpty() ? "" : "(" + conditionsA + ")")
					.append(conditionsA.isEmpty() || conditionsB.isEmpty() ? "" : QueryConstants.Operator.AND.toString())
					.append(conditionsB.isEmpty() ? "" : "(" + conditionsB + ")");
		}
		return query.toString();
	}

	private static void addColumns(StringBuilder query, String alias, List<DbColumn> columns, List<DbColumn> shown) {
		for (DbColumn column : columns) {
			if (shown.isEmpty() || shown.contains(column)) {
				query.append(alias).append('.').append(column.getName()).append(" AS ").append(alias).append('_')
						.append(column.getName()).append(", ");
			}
		}
	}

	/** The ADQL point of the columns flagged Ra and Dec of a table. */
	private static String getPoint(String alias, String table, List<DbColumn> columns) {
		String ra = null;
		String dec = null;
		for (DbColumn column : columns) {
			String flag = Utils.getFlagIds(column.getFlags());
			if (ra == null && "Ra".equals(flag)) {
				ra = column.getName();
			} else if (dec == null && "Dec".equals(flag)) {
				dec = column.getName();
			}
		}
		if (ra == null || dec == null) {
			throw new IllegalArgumentException("The table " + table + " has no columns flagged Ra and Dec");
		}
		return "POINT('ICRS', " + alias + "." + ra + ", " + alias + "." + dec + ")";
	}
}
