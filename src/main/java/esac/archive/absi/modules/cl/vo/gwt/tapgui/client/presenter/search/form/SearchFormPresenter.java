/*
 * Drives the basic search form: it wires the form's buttons, target-name box and resolver list to
 * handlers, keeps the table selector filled with the tables allowed in the basic form, and fills
 * the condition and display column lists with the selected table's columns. Table metadata and
 * per-table columns arrive asynchronously through listeners on the shared TableData. formTableName
 * and formColumns record which table's columns the form currently shows, and these listeners
 * compare against them. getAdqlQuery reads the geometry, the selected fields and the conditions
 * from the view. It finds the RA and Dec columns in formColumns, so the selected table's columns
 * must have been set before a query can name them.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbSchema;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.Utils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TapGuiResolvedTarget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalFilePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPositionPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.TargetResolverPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConversionUtils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.QueryFormEvent;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidgetCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.DefaultConditionWidgetCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.message.MessagePanel;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.AttributeLite;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.MetadataQuery;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;

import obdavan.cl.adqleditor.client.AdqlTableColumnsListener;
import obdavan.cl.adqleditor.client.AdqlTablesListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic search form: the position, the table, its conditions and the columns to display.
 */
public class SearchFormPresenter {

	/**
	 * What the presenter reads from and pushes to the form: getColumns feeds each new condition
	 * widget, while setConditionsColumns and setDisplayColumns receive the selected table's
	 * columns.
	 */
	public static interface View {
		public HasClickHandlers getSearchButton();
		public HasClickHandlers getAdqlSearchButton();
		public HasClickHandlers getClearFormButton();
		public void clearAll();
		public boolean doValidateSearchForm();
		public TextBox getSearchTextBox();
		public MessagePanel getMessagePanel();
		/**
		 * 0 for the Position tab, 1 for the File tab.
		 */
		public int getGeometrySearchTypeSelected();
		public GeometricalPositionPresenter.View getGeometricalPositionView();
		public GeometricalFilePresenter.View getGeometricalFileView();
		public GeometricalPresenter.View getGeometricalSelectedView();
		public void addCondition(ConditionWidget cw);
		public HasClickHandlers getNewConditionButton();
		public void removeCondition(ConditionWidget cw);
		public void setConditionsColumns(List<DbColumn> columns);
		public void setDisplayColumns(List<DbColumn> columns);
		/**
		 * An empty list stands for all the columns.
		 */
		public List<AttributeLite> getSelectedFields();
		/**
		 * Null when there are no conditions.
		 */
		public List<String> getExtraConditions();
		public Integer getMaxNumResults();
		public String getConditionConcatenator();
		public List<DbColumn> getColumns();
	}

	/**
	 * Passed with conditionCounter to every condition widget the creator builds.
	 */
	private String baseId;
	private EventBus eventBus;
	private View view;
	private TableSelectorHandler tableSelector;
	private TableRestrictionsHandler tableRestrictionsHandler;
	/**
	 * Shared metadata source: it loads the schemas and each table's columns and notifies the two
	 * listeners registered in bind.
	 */
	private TableData tableData;
	/** The table whose columns the form shows; null while they load. */
	private String formTableName;
	/** Its columns, kept while the metadata is loaded again: the query takes its RA and Dec from them. */
	private List<DbColumn> formColumns = new ArrayList<DbColumn>();
	private TargetResolverPresenter targetResolver;
	private GeometricalFilePresenter geometricalFilePresenter;
	private ConditionWidgetCreator conditionWidgetCreator = new DefaultConditionWidgetCreator();
	/** Numbers the condition widgets, for their ids. */
	private int conditionCounter = 0;

	/**
	 * The helper presenters are built before bind, because the handlers registered there use them
	 * when events arrive; tapContext is only handed on to them and is not kept.
	 */
	public SearchFormPresenter(String baseId, String tapContext, EventBus eventBus, View view, TableSelectorHandler tableSelector, TableRestrictionsHandler tableRestrictionsHandler, TableData tableData) {
		this.baseId = baseId;
		this.eventBus = eventBus;
		this.view = view;
		this.tableSelector = tableSelector;
		this.tableRestrictionsHandler = tableRestrictionsHandler;
		this.tableData = tableData;
		this.targetResolver = new TargetResolverPresenter(tapContext, view);
		this.geometricalFilePresenter = new GeometricalFilePresenter(tapContext, view.getGeometricalFileView());
		bind();
	}

	private void bind() {
		// The name is resolved as it is typed: only the reply for the latest text is shown.
		view.getSearchTextBox().addKeyUpHandler(new KeyUpHandler() {
			@Override
			public void onKeyUp(KeyUpEvent event) {
				resolveTarget();
			}
		});
		view.getGeometricalPositionView().getNameResolverListBox().addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				resolveTarget();
			}
		});

		view.getNewConditionButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Post-increment gives the first widget 0, the next 1, and so on. The counter is
				// only ever incremented, and clearing the form does not reset it, so numbers are
				// not reused while this presenter lives.
				final ConditionWidget condition = conditionWidgetCreator.create(baseId, conditionCounter++, view.getColumns());
				// The remove handler closes over its own widget, so each remove button takes out
				// only the condition it belongs to.
				condition.getRemoveButton().addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						view.removeCondition(condition);
					}
				});
				view.addCondition(condition);
			}
		});

		view.getClearFormButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.clearAll();
				// File positions are held by the file presenter, not the view, so clearAll alone
				// would leave the last file's positions in later searches.
				geometricalFilePresenter.clearPositions();
			}
		});

		view.getAdqlSearchButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				String adqlQuery = getAdqlQuery();
				// Null means the form was refused and the reasons are already in the message
				// panel, so the ADQL form is not opened.
				if (adqlQuery != null) {
					eventBus.fireEvent(new QueryFormEvent(QueryFormEvent.Action.SHOW_ADQL_QUERY_FORM, adqlQuery));
				}
			}
		});

		// The table selector lists the tables of the basic form once the metadata is loaded. A reload
		// (the user changed) keeps the form of a table that is still listed, and only loads its
		// columns again for the query.
		tableData.addTableListener(new AdqlTablesListener() {
			@Override
			public void tableDataLoaded() {
				DbTable chosen = tableSelector.getSelectedTable();
				// The previous choice is read before setTables so it is asked for again; on the
				// first load there is none and the restrictions' default table is used.
				tableSelector.setTables(getSimpleFormTables(), chosen != null ? chosen.getName() : tableRestrictionsHandler.getDefaultSimpleFormFullQualifiedTable());
				DbTable selected = tableSelector.getSelectedTable();
				// For the table the form already shows, the columns listener below will not call
				// setColumns, since the name still equals formTableName, so the user's conditions
				// and display choices survive the reload. Any other table goes through selectTable
				// and starts empty.
				if (selected != null && selected.getName().equals(formTableName)) {
					tableData.loadColumnsForTable(selected.getName());
				} else {
					selectTable(selected);
				}
			}
		});

		tableSelector.addValueChangeHandler(new ValueChangeHandler<DbTable>() {
			@Override
			public void onValueChange(ValueChangeEvent<DbTable> event) {
				// A user pick always resets the form's column state, even when the same table's
				// columns are already loaded.
				selectTable(event.getValue());
			}
		});

		// Columns are loaded on demand, for the editor too: only those of the selected table go to
		// the form.
		tableData.addTableColumnsListener(new AdqlTableColumnsListener() {
			@Override
			public void tableColumnsDataLoaded(String qualifiedTableName) {
				DbTable table = tableSelector.getSelectedTable();
				// The loaded name is matched case-insensitively against the selection. Loads for
				// tables that are no longer selected, or for the table the form already shows, are
				// ignored.
				if (table != null && table.getName().equalsIgnoreCase(qualifiedTableName) && !table.getName().equals(formTableName)) {
					setColumns(qualifiedTableName);
				}
			}
		});
	}

	/**
	 * Schema filter first, then table filter; order follows getSchemas and getTables, and the
	 * result is empty when no schema passes.
	 */
	private List<DbTable> getSimpleFormTables() {
		List<DbTable> tables = new ArrayList<DbTable>();
		for (DbSchema schema : tableData.getSchemas()) {
			if (tableRestrictionsHandler.isValidSimpleFormSchema(schema)) {
				for (DbTable table : schema.getTables()) {
					if (tableRestrictionsHandler.isValidSimpleFormTable(table)) {
						tables.add(table);
					}
				}
			}
		}
		return tables;
	}

	/**
	 * Form state is cleared before anything else, so getAdqlQuery cannot use the previous table's
	 * RA and Dec while the new columns load. A null table leaves it cleared. Loaded columns are
	 * set at once; otherwise the columns listener calls setColumns when they arrive.
	 */
	private void selectTable(DbTable table) {
		formTableName = null;
		formColumns = new ArrayList<DbColumn>();
		if (table == null) {
			return;
		}
		if (tableData.areTableColumnsLoaded(table.getName())) {
			setColumns(table.getName());
		} else {
			tableData.loadColumnsForTable(table.getName());
		}
	}

	private void setColumns(String qualifiedTableName) {
		// The name is taken from the selector rather than the argument, so it matches exactly the
		// selected name that the listeners compare with equals.
		formTableName = tableSelector.getSelectedTable().getName();
		List<DbColumn> columns = tableData.getColumnsForTable(qualifiedTableName);
		formColumns = columns;
		// Conditions get only the columns the restrictions allow, while the display list gets all
		// of them.
		view.setConditionsColumns(tableRestrictionsHandler.getSimpleFormConditionsColumns(columns));
		view.setDisplayColumns(columns);
	}

	private void resolveTarget() {
		String targetName = view.getGeometricalPositionView().getTargetName();
		// An empty box clears the resolved target, so a position from the earlier name is not
		// searched.
		if (targetName.isEmpty()) {
			view.getGeometricalPositionView().clearResolvedTarget();
			return;
		}
		// The text is recorded as the latest before the request goes out, which the key-up handler
		// relies on to show only the newest reply.
		targetResolver.setLatestSearch(targetName);
		targetResolver.resolveTarget(targetName, view.getGeometricalPositionView().getTargetNameResolver());
	}

	/**
	 * The ADQL of the form, or null when the form is not valid: the reasons are then in the
	 * form's message panel.
	 */
	public String getAdqlQuery() {
		DbTable table = tableSelector.getSelectedTable();
		// Validation runs only when a table is selected; with no table, null is returned and no
		// message is added here.
		if (table == null || !view.doValidateSearchForm()) {
			return null;
		}
		String ra = null;
		String dec = null;
		// The last column carrying a flag wins, and a column carrying both flags counts as RA
		// only. Until setColumns has run, formColumns is empty and both stay null.
		for (DbColumn column : formColumns) {
			if ((column.getFlags() & Utils.convertTapTableFlag("Ra")) != 0) {
				ra = column.getName();
			} else if ((column.getFlags() & Utils.convertTapTableFlag("Dec")) != 0) {
				dec = column.getName();
			}
		}

		List<double[]> circles = new ArrayList<double[]>();
		double[] box = null;
		// 1 is the File tab, per the View contract.
		if (view.getGeometrySearchTypeSelected() == 1) {
			List<double[]> positions = geometricalFilePresenter.getPositions();
			// Null means no file has been read yet, or it was cleared or is being read again.
			if (positions == null) {
				view.getMessagePanel().addErrorMessage("Please upload a file of positions");
				return null;
			}
			// One radius from the file tab applies to every position. For example, positions {10,
			// 20} and {30, -5} become circles {10, 20, r} and {30, -5, r}.
			double radius = getRadiusInDegrees(view.getGeometricalFileView());
			for (double[] position : positions) {
				circles.add(new double[] {position[0], position[1], radius});
			}
		} else {
			GeometricalPositionPresenter.View position = view.getGeometricalPositionView();
			TapGuiResolvedTarget target = position.getResolvedTarget();
			String raText = position.getRA().getText().trim();
			String decText = position.getDec().getText().trim();
			if (position.getGeometricalSearchOption() == TapGuiConstants.GeometricalSearchOption.TARGET_NAME) {
				// An unresolved name adds no geometry at all; the query is still built, without a
				// position restriction.
				if (target != null) {
					circles.add(new double[] {Double.parseDouble(target.getRaDegrees()), Double.parseDouble(target.getDecDegrees()), getRadiusInDegrees(position)});
				}
			} else if (position.getRegionOfInterest() == TapGuiConstants.RegionOfInterest.BOX) {
				// Any one non-empty bound is enough to build the box, and all four texts are then
				// converted, including the empty ones.
				if (!position.getRARangeStart().getText().trim().isEmpty() || !position.getRARangeEnd().getText().trim().isEmpty()
						|| !position.getDecRangeStart().getText().trim().isEmpty() || !position.getDecRangeEnd().getText().trim().isEmpty()) {
					box = new double[] {TapGuiConversionUtils.convertRaToDegrees(position.getRARangeStart().getText()),
							TapGuiConversionUtils.convertRaToDegrees(position.getRARangeEnd().getText()),
							TapGuiConversionUtils.convertDecToDegrees(position.getDecRangeStart().getText()),
							TapGuiConversionUtils.convertDecToDegrees(position.getDecRangeEnd().getText())};
				}
			} else if (!raText.isEmpty() || !decText.isEmpty()) {
				circles.add(new double[] {TapGuiConversionUtils.convertRaToDegrees(raText), TapGuiConversionUtils.convertDecToDegrees(decText), getRadiusInDegrees(position)});
			}
		}
		return buildAdqlQuery(table.getName(), ra, dec, view.getSelectedFields(), view.getMaxNumResults(), circles, box,
				view.getExtraConditions(), view.getConditionConcatenator());
	}

	/**
	 * The trimmed text goes through Float.valueOf, so a non-numeric radius throws
	 * NumberFormatException out of getAdqlQuery.
	 */
	private static double getRadiusInDegrees(GeometricalPresenter.View geometry) {
		return TapGuiConversionUtils.convertRadiusToDegrees(Float.valueOf(geometry.getRadius().trim()), geometry.getRadiusUnit());
	}

	/**
	 * The ADQL of a basic search: the fields of table (all when there are none), at most top rows,
	 * with the point (raColumn, decColumn) in one of the circles {ra, dec, radius}, if any, and in
	 * the box {raFrom, raTo, decFrom, decTo}, if not null, all in degrees; and the conditions, if
	 * not null, joined by the concatenator AND or OR.
	 */
	static String buildAdqlQuery(String table, String raColumn, String decColumn, List<AttributeLite> fields, Integer top,
			List<double[]> circles, double[] box, List<String> conditions, String concatenator) {
		MetadataQuery query = new MetadataQuery(table);
		query.setTopLimit(top);
		query.setSelectAttributes(fields);
		List<String> regions = new ArrayList<String>();
		// Circle {10.5, -3.0, 0.01} with columns ra and dec gives
		// CONTAINS(POINT('ICRS',ra,dec),CIRCLE('ICRS',10.5,-3.0,0.01)), using Java's default
		// double-to-text conversion.
		for (double[] circle : circles) {
			regions.add("CONTAINS(POINT('ICRS'," + raColumn + "," + decColumn + "),CIRCLE('ICRS'," + circle[0] + "," + circle[1] + "," + circle[2] + "))");
		}
		// A single region goes in as one condition; with several, addGeometricalWhereConditions
		// receives them all; with none, no geometry is added.
		if (regions.size() == 1) {
			query.addGeometricalWhereCondition(regions.get(0));
		} else if (regions.size() > 1) {
			query.addGeometricalWhereConditions(regions);
		}
		if (box != null) {
			// The range value is both bounds joined by the operator's own text, e.g. box[0], the
			// BETWEEN text, then box[1].
			String between = QueryConstants.Operator.BETWEEN.toString();
			query.addBetweenWhereCondition(new AttributeLite(raColumn, raColumn), QueryConstants.Operator.BETWEEN, box[0] + between + box[1]);
			query.addBetweenWhereCondition(new AttributeLite(decColumn, decColumn), QueryConstants.Operator.BETWEEN, box[2] + between + box[3]);
		}
		if (conditions != null) {
			// Any concatenator other than exactly "OR", including null, joins the conditions with
			// AND.
			if ("OR".equals(concatenator)) {
				query.addOrBlockWhereConditionFromList(conditions);
			} else {
				query.addAndBlockWhereConditionFromList(conditions);
			}
		}
		// Without a resource class, page or return type, the request text is "QUERY=" and the ADQL.
		return query.generateAdqlQuery().substring(QueryConstants.QUERY.length() + 1).trim();
	}
}
