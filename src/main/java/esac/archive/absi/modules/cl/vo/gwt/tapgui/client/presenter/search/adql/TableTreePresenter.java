package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.shared.EventBus;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbSchema;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapUtils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.EmptyTreeItemDetails;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemArgs;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemDetails;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemWidget;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidget;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreator;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreatorFactory;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.WidgetIconType;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.search.TreeInfo;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.TableJobEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.LoginEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.TableJobEventHandler;

import obdavan.cl.adqleditor.client.AdqlTableColumnsListener;
import obdavan.cl.adqleditor.client.AdqlTablesListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree of the TAP schemas, tables and columns, with the actions on the user's tables. A
 * table's columns are loaded when it is first opened. The data of a table item is its DbTable, of a
 * column item its DbColumn.
 */
public class TableTreePresenter {

	private static final String GWT_BASE_ID = "TableTreePresenter-";

	private static final String LOADING = "Loading...";

	public static interface View {
		public boolean doValidate();
		public TreeWidget getItemsTree();
		public HasClickHandlers getUploadTableButton();
		public HasClickHandlers getRemoveTableButton();
		public HasClickHandlers getXMatchButton();
		public HasClickHandlers getTableEditButton();
		public HasClickHandlers getShareTableButton();
		public void setRemovalRunning(boolean running);
		public void enableActions(boolean enable);
	}

	private EventBus eventBus;
	private View view;
	private TableData tableData;
	/** The table items of the tree, by lower-case qualified table name. */
	private Map<String, TreeItemWidget> tableItems = new HashMap<String, TreeItemWidget>();

	public TableTreePresenter(String tapContext, EventBus eventBus, View view, TableRestrictionsHandler tableRestrictionsHandler, TableData tableData) {
		this.eventBus = eventBus;
		this.view = view;
		this.tableData = tableData;
		bind();
	}

	private void bind() {
		// Another user has other tables of their own.
		eventBus.addHandler(LoginEvent.TYPE, new LoginEventHandler() {
			@Override
			public void onEvent(LoginEvent event) {
				tableData.loadTables();
			}
		});
		// A job made a table of the user's.
		eventBus.addHandler(TableJobEvent.TYPE, new TableJobEventHandler() {
			@Override
			public void onEvent(TableJobEvent event) {
				tableData.loadTables();
			}
		});
		tableData.addTableListener(new AdqlTablesListener() {
			@Override
			public void tableDataLoaded() {
				fillTree();
			}
		});
		tableData.addTableColumnsListener(new AdqlTableColumnsListener() {
			@Override
			public void tableColumnsDataLoaded(String qualifiedTableName) {
				fillColumns(qualifiedTableName);
			}
		});
		view.getItemsTree().addOpenHandler(new OpenHandler<TreeItemWidget>() {
			@Override
			public void onOpen(OpenEvent<TreeItemWidget> event) {
				// The event carries the GWT TreeItem, not the item widget.
				Object treeItem = ((OpenEvent<?>) event).getTarget();
				Object data = TreeWidgetsCreatorFactory.getHandler().getItemTreeObject(treeItem).getItemArgs().getData();
				if (data instanceof DbTable && !tableData.areTableColumnsLoaded(((DbTable) data).getName())) {
					tableData.loadColumnsForTable(((DbTable) data).getName());
				}
			}
		});
	}

	/**
	 * One item a schema, holding its tables; a table holds a placeholder until its columns are
	 * loaded. The tables of the user's own schema can be ticked, and the actions on them are
	 * enabled for a signed-in user.
	 */
	private void fillTree() {
		TreeWidget tree = view.getItemsTree();
		TreeWidgetsCreator creator = TreeWidgetsCreatorFactory.getHandler();
		String userSchema = TapUtils.getUserSchema();
		tree.clear();
		tableItems.clear();
		for (DbSchema schema : tableData.getSchemas()) {
			ItemDetails schemaDetails = new ItemDetails(schema.getName(), schema, false);
			schemaDetails.addInfo("Description", schema.getDescription());
			TreeItemArgs schemaArgs = new TreeItemArgs(eventBus, schema.getName(), schemaDetails);
			schemaArgs.setShowDetails(true);
			TreeItemWidget schemaItem = creator.createTreeItemWidget(GWT_BASE_ID, tree, schemaArgs);
			tree.add(schemaItem);
			for (DbTable table : schema.getTables()) {
				ItemDetails details = new ItemDetails(table.getName(), table, false);
				details.addInfo("Description", table.getDescription());
				TreeItemArgs tableArgs = new TreeItemArgs(eventBus, table.getName(), details);
				tableArgs.setShowDetails(true);
				tableArgs.setShowSelected(schema.getName().equals(userSchema));
				tableArgs.setWidgetIconType(getIconType(table));
				TreeItemWidget tableItem = creator.createTreeItemWidget(GWT_BASE_ID, tree, tableArgs);
				schemaItem.add(tableItem);
				tableItem.add(creator.createTreeItemWidget(GWT_BASE_ID, tree, new TreeItemArgs(eventBus, LOADING, new EmptyTreeItemDetails(LOADING))));
				tableItems.put(table.getName().toLowerCase(), tableItem);
			}
		}
		view.enableActions(userSchema != null);
	}

	/**
	 * Replaces the placeholder of a table with its columns, their descriptions shown over them.
	 */
	private void fillColumns(String qualifiedTableName) {
		TreeItemWidget tableItem = tableItems.get(qualifiedTableName.toLowerCase());
		if (tableItem == null) {
			return;
		}
		TreeWidgetsCreator creator = TreeWidgetsCreatorFactory.getHandler();
		tableItem.removeChildren();
		for (DbColumn column : tableData.getColumnsForTable(qualifiedTableName)) {
			ItemDetails details = new ItemDetails(column.getName(), column, column.isIndexed());
			details.addInfo("Description", column.getDesc());
			details.addInfo("Unit", column.getUnit());
			details.addInfo("UCD", column.getUcd());
			details.addInfo("Type", column.getDataType());
			TreeItemArgs columnArgs = new TreeItemArgs(eventBus, column.getName(), details);
			columnArgs.setShowDetails(true);
			tableItem.add(creator.createTreeItemWidget(GWT_BASE_ID, view.getItemsTree(), columnArgs));
		}
	}

	/**
	 * A cross-match result before a positional table before any other; each in its shared form
	 * when the table is shared with the user.
	 */
	private static WidgetIconType getIconType(DbTable table) {
		if (table.isXmatch()) {
			return table.isShared() ? WidgetIconType.XmatchShared : WidgetIconType.Xmatch;
		}
		if (table.isRaDecAvailable()) {
			return table.isShared() ? WidgetIconType.RaDecShared : WidgetIconType.RaDec;
		}
		return table.isShared() ? WidgetIconType.NormalShared : WidgetIconType.Normal;
	}

	/**
	 * The details of a schema, table or column item: its name, the lines of its description and
	 * the object it shows.
	 */
	private static class ItemDetails implements TreeItemDetails {

		private String name;
		private Object data;
		private boolean indexed;
		private List<TreeInfo> description = new ArrayList<TreeInfo>();

		ItemDetails(String name, Object data, boolean indexed) {
			this.name = name;
			this.data = data;
			this.indexed = indexed;
		}

		/**
		 * An empty or missing value shows no line.
		 */
		void addInfo(String title, String value) {
			if (value != null && !value.isEmpty()) {
				description.add(new TreeInfo(title, value));
			}
		}

		@Override
		public String getTreeItemDetailsName() {
			return name;
		}

		@Override
		public List<TreeInfo> getTreeItemDetailsDescription() {
			return description;
		}

		@Override
		public boolean isTreeItemDetailsIndexed() {
			return indexed;
		}

		@Override
		public Object getTreeItemDetailsData() {
			return data;
		}
	}
}
