package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbSchema;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalFilePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPositionPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.ConditionWidget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.message.MessagePanel;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.AttributeLite;

import obdavan.cl.adqleditor.client.AdqlTableColumnsListener;
import obdavan.cl.adqleditor.client.AdqlTablesListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic search form: the position, the table, its conditions and the columns to display.
 */
public class SearchFormPresenter {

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

	private View view;
	private TableSelectorHandler tableSelector;
	private TableRestrictionsHandler tableRestrictionsHandler;
	private TableData tableData;

	public SearchFormPresenter(String baseId, String tapContext, EventBus eventBus, View view, TableSelectorHandler tableSelector, TableRestrictionsHandler tableRestrictionsHandler, TableData tableData) {
		this.view = view;
		this.tableSelector = tableSelector;
		this.tableRestrictionsHandler = tableRestrictionsHandler;
		this.tableData = tableData;
		bind();
	}

	private void bind() {
		// The table selector lists the tables of the basic form once the metadata is loaded.
		tableData.addTableListener(new AdqlTablesListener() {
			@Override
			public void tableDataLoaded() {
				tableSelector.setTables(getSimpleFormTables(), tableRestrictionsHandler.getDefaultSimpleFormFullQualifiedTable());
				selectTable(tableSelector.getSelectedTable());
			}
		});

		tableSelector.addValueChangeHandler(new ValueChangeHandler<DbTable>() {
			@Override
			public void onValueChange(ValueChangeEvent<DbTable> event) {
				selectTable(event.getValue());
			}
		});

		// Columns are loaded on demand, for the editor too: only those of the selected table go to
		// the form.
		tableData.addTableColumnsListener(new AdqlTableColumnsListener() {
			@Override
			public void tableColumnsDataLoaded(String qualifiedTableName) {
				DbTable table = tableSelector.getSelectedTable();
				if (table != null && table.getName().equalsIgnoreCase(qualifiedTableName)) {
					setColumns(qualifiedTableName);
				}
			}
		});
	}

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

	private void selectTable(DbTable table) {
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
		List<DbColumn> columns = tableData.getColumnsForTable(qualifiedTableName);
		view.setConditionsColumns(tableRestrictionsHandler.getSimpleFormConditionsColumns(columns));
		view.setDisplayColumns(columns);
	}
}
