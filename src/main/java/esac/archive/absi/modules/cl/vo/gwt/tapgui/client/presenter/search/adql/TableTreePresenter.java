/*
 * Builds the tree from tableData each time tableData reports its tables loaded, and asks for that
 * reload on login, on a TableJobEvent, and after a successful removal, edit or finished task.
 * Columns are loaded lazily. Opening a table item, or starting an action that needs columns, calls
 * loadColumnsForTable, and the columns listener then fills that item and retries the one pending
 * action. Requests on the ticked tables go through Reply, which shows any error itself. Upload and
 * cross-match answer with a task, which followTask tracks on the dialog's progress bar until it
 * closes the dialog.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteHandler;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit.EditTableUpdate;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbSchema;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapUtils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch.AdvancedCrossMatchPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.xmatch.SimpleCrossMatchPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.CrossMatchDialog;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.EditTableDialog;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.UploadTableDialog;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.conditions.DefaultConditionWidgetCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.DefaultProgressBarStatusHandlerCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.ProgressBar;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.ProgressBarStatusHandler;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.EmptyTreeItemDetails;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemArgs;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemDetails;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemWidget;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidget;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreator;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidgetsCreatorFactory;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.WidgetIconType;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.search.TreeInfo;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskIdInfo;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskIdInfoParserFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDeleteDialogCallback;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.JobListEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.ShareEvent;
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
 * The tree of the TAP schemas, tables and columns, with the actions on the ticked tables: upload,
 * remove, cross-match, edit and share (a ShareEvent for the host page). A table's columns are loaded
 * when it is first opened. The data of a table item is its DbTable, of a column item its DbColumn.
 */
public class TableTreePresenter {

	/**
	 * Prefix of the ids of every item widget this presenter asks the creator for.
	 */
	private static final String GWT_BASE_ID = "TableTreePresenter-";

	/**
	 * Label of the placeholder child each table gets, so the item can be opened before any column
	 * exists.
	 */
	private static final String LOADING = "Loading...";

	/**
	 * The resource type of a table in the ShareEvents of the share button.
	 */
	public static final int SHARE_RESOURCE_TABLE = 1;

	public static interface View {
		public boolean doValidate();
		public TreeWidget getItemsTree();
		public HasClickHandlers getUploadTableButton();
		public HasClickHandlers getRemoveTableButton();
		public HasClickHandlers getXMatchButton();
		public HasClickHandlers getTableEditButton();
		public HasClickHandlers getShareTableButton();
		/**
		 * Set before the delete request is sent and cleared in Reply.onEnd, which runs on a reply
		 * and on a failure alike.
		 */
		public void setRemovalRunning(boolean running);
		public void enableActions(boolean enable);
		public UploadTableDialog getUploadTableDialog();
		public CrossMatchDialog getCrossMatchDialog();
		public EditTableDialog getEditTableDialog();
	}

	private String tapContext;
	private EventBus eventBus;
	private View view;
	private TableData tableData;
	/** The table items of the tree, by lower-case qualified table name. */
	private Map<String, TreeItemWidget> tableItems = new HashMap<String, TreeItemWidget>();
	private SimpleCrossMatchPresenter simpleCrossMatchPresenter;
	private AdvancedCrossMatchPresenter advancedCrossMatchPresenter;
	/** Tables A and B of the cross-match dialog. */
	private List<String> crossMatchTables;
	/** What runs once the columns of these tables are loaded. */
	private List<String> pendingTables;
	/**
	 * The one action waiting for pendingTables, or null when nothing waits. A new
	 * whenColumnsLoaded replaces any action still waiting.
	 */
	private Command pendingAction;

	/**
	 * Nothing is loaded here. The tree fills only when tableData next reports its tables through
	 * the listener that bind adds. The advanced cross-match presenter gets baseId for the ids of
	 * its condition widgets.
	 */
	public TableTreePresenter(String baseId, String tapContext, EventBus eventBus, View view, TableRestrictionsHandler tableRestrictionsHandler, TableData tableData) {
		this.tapContext = tapContext;
		this.eventBus = eventBus;
		this.view = view;
		this.tableData = tableData;
		this.simpleCrossMatchPresenter = new SimpleCrossMatchPresenter(view.getCrossMatchDialog().getSimplePanel());
		this.advancedCrossMatchPresenter = new AdvancedCrossMatchPresenter(baseId, view.getCrossMatchDialog().getAdvancedPanel(),
				new DefaultConditionWidgetCreator());
		bind();
	}

	private void bind() {
		// Another user has other tables of their own.
		eventBus.addHandler(LoginEvent.TYPE, new LoginEventHandler() {
			@Override
			public void onEvent(LoginEvent event) {
				// loadTables leads to tableDataLoaded, which rebuilds the whole tree in fillTree.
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
				// Columns are placed in the tree before the pending action is retried. Each
				// arrival may complete that action's set: a cross-match of two unloaded tables
				// runs when the second table's columns arrive.
				fillColumns(qualifiedTableName);
				runIfColumnsLoaded();
			}
		});
		view.getItemsTree().addOpenHandler(new OpenHandler<TreeItemWidget>() {
			@Override
			public void onOpen(OpenEvent<TreeItemWidget> event) {
				// The event carries the GWT TreeItem, not the item widget.
				Object treeItem = ((OpenEvent<?>) event).getTarget();
				// Table items carry their DbTable. Schema and column items carry other data and
				// load nothing, and a table whose columns are already loaded is not asked for
				// again.
				Object data = TreeWidgetsCreatorFactory.getHandler().getItemTreeObject(treeItem).getItemArgs().getData();
				if (data instanceof DbTable && !tableData.areTableColumnsLoaded(((DbTable) data).getName())) {
					tableData.loadColumnsForTable(((DbTable) data).getName());
				}
			}
		});
		final UploadTableDialog uploadDialog = view.getUploadTableDialog();
		view.getUploadTableButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				uploadDialog.showDialog();
			}
		});
		uploadDialog.getUploadButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The table name is trimmed before the test, the file name is not. Either one
				// being empty stops the submission.
				if (uploadDialog.getTableName().trim().isEmpty() || uploadDialog.getFileName().isEmpty()) {
					showError("Give the table a name and choose its file");
					return;
				}
				// The action URL is set on each click, from the TAP context, before the form is
				// submitted.
				uploadDialog.getForm().setAction(TapURLBuilder.buildUploadTableURL(tapContext));
				uploadDialog.getForm().submit();
			}
		});
		uploadDialog.getForm().addSubmitCompleteHandler(new SubmitCompleteHandler() {
			@Override
			public void onSubmitComplete(SubmitCompleteEvent event) {
				// The upload's result text is the task reply that followTask parses.
				followTask(event.getResults(), "upload", uploadDialog.getProgressBar(), uploadDialog);
			}
		});
		view.getRemoveTableButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				removeTables();
			}
		});
		view.getXMatchButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				showCrossMatch();
			}
		});
		view.getCrossMatchDialog().getCrossMatchButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				crossMatch();
			}
		});
		view.getTableEditButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				showEdit();
			}
		});
		view.getEditTableDialog().getSaveButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				saveEdit();
			}
		});
		view.getShareTableButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				share();
			}
		});
	}

	/**
	 * One item a schema, holding its tables; a table holds a placeholder until its columns are
	 * loaded. For a signed-in user, the tables can be ticked and the actions on them are enabled.
	 */
	private void fillTree() {
		TreeWidget tree = view.getItemsTree();
		TreeWidgetsCreator creator = TreeWidgetsCreatorFactory.getHandler();
		String userSchema = TapUtils.getUserSchema();
		// The tree and the map are cleared together, so the lookups in fillColumns and
		// getSelectedTables never find an item of an earlier load.
		tree.clear();
		tableItems.clear();
		for (DbSchema schema : tableData.getSchemas()) {
			// Schemas and tables are never marked indexed; only column items take the flag from
			// their data.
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
				// Tables can be ticked only when a user schema exists, the same test that enables
				// the actions at the end.
				tableArgs.setShowSelected(userSchema != null);
				tableArgs.setWidgetIconType(getIconType(table));
				TreeItemWidget tableItem = creator.createTreeItemWidget(GWT_BASE_ID, tree, tableArgs);
				schemaItem.add(tableItem);
				tableItem.add(creator.createTreeItemWidget(GWT_BASE_ID, tree, new TreeItemArgs(eventBus, LOADING, new EmptyTreeItemDetails(LOADING))));
				// Keys are lower-cased so the name given by the columns listener matches in any
				// case. Two tables whose names differ only in case share one key, and the later
				// one wins.
				tableItems.put(table.getName().toLowerCase(), tableItem);
			}
		}
		view.enableActions(userSchema != null);
	}

	/**
	 * Replaces the placeholder of a table with its columns, their descriptions shown over them.
	 */
	private void fillColumns(String qualifiedTableName) {
		// Columns of a table that is not in the current tree are dropped.
		TreeItemWidget tableItem = tableItems.get(qualifiedTableName.toLowerCase());
		if (tableItem == null) {
			return;
		}
		TreeWidgetsCreator creator = TreeWidgetsCreatorFactory.getHandler();
		// Removes the placeholder, or the columns of an earlier load, so that a reload does not
		// add them twice.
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
	 * The ticked tables, in the order of the tree; only those of the user's schema when own is set.
	 */
	private List<String> getSelectedTables(boolean own) {
		List<String> tables = new ArrayList<String>();
		for (DbSchema schema : tableData.getSchemas()) {
			for (DbTable table : schema.getTables()) {
				TreeItemWidget item = tableItems.get(table.getName().toLowerCase());
				// The tree order comes from walking tableData, not the map. With own set, the
				// schema name must equal the user schema exactly, so ticked public tables count
				// for cross-match but not for removal, editing or sharing.
				if (item != null && item.isSelected() && (!own || schema.getName().equals(TapUtils.getUserSchema()))) {
					tables.add(table.getName());
				}
			}
		}
		return tables;
	}

	private void removeTables() {
		final List<String> tables = getSelectedTables(true);
		if (tables.isEmpty()) {
			showError("Tick the tables of yours to remove");
			return;
		}
		MessageDialogHandlerFactory.getInfoHandler().showConfirmDeleteMessage("Remove the tables " + tables + "?",
				new MessageConfirmDeleteDialogCallback() {
					@Override
					public void confirm() {
						// The removal indicator covers only the request, not the confirmation
						// dialog.
						view.setRemovalRunning(true);
						StringBuilder data = new StringBuilder();
						for (String table : tables) {
							// The data holds one TABLE_NAME parameter per table, with "&" only
							// between them: [u.a, u.b] gives TABLE_NAME=u.a&TABLE_NAME=u.b.
							data.append(data.length() == 0 ? "" : "&").append("TABLE_NAME=").append(URL.encodeQueryString(table));
						}
						Reply.send(RequestBuilder.POST, TapURLBuilder.buildDeleteTablesURL(tapContext), data.toString(), new Reply() {
							@Override
							void onEnd() {
								view.setRemovalRunning(false);
							}

							@Override
							void onSuccess(String text) {
								// The reload rebuilds the tree without the removed tables.
								tableData.loadTables();
							}
						});
					}

					@Override
					public void cancel() {
					}
				});
	}

	private void showCrossMatch() {
		final List<String> tables = getSelectedTables(false);
		// Exactly two tables must be ticked, and their tree order makes the first table A and the
		// second table B.
		if (tables.size() != 2) {
			showError("Tick the two tables to cross-match");
			return;
		}
		whenColumnsLoaded(tables, new Command() {
			@Override
			public void execute() {
				// crossMatch reads these tables, so the dialog's button relies on this command
				// having run since the last tables were chosen.
				crossMatchTables = tables;
				advancedCrossMatchPresenter.setColumns(tables.get(0), tableData.getColumnsForTable(tables.get(0)),
						tables.get(1), tableData.getColumnsForTable(tables.get(1)));
				view.getCrossMatchDialog().showDialog(tables.get(0), tables.get(1));
			}
		});
	}

	/**
	 * Sends the join query of the selected tab as a cross-match job, then follows the job.
	 */
	private void crossMatch() {
		final CrossMatchDialog dialog = view.getCrossMatchDialog();
		String tableA = crossMatchTables.get(0);
		String tableB = crossMatchTables.get(1);
		String query;
		// The selected builder rejects bad input with an IllegalArgumentException whose message is
		// for the user. It is shown, and nothing is sent.
		try {
			query = dialog.isAdvancedSelected()
					? advancedCrossMatchPresenter.getJoinQuery(tableA, tableData.getColumnsForTable(tableA), tableB, tableData.getColumnsForTable(tableB))
					: simpleCrossMatchPresenter.getJoinQuery(tableA, tableData.getColumnsForTable(tableA), tableB, tableData.getColumnsForTable(tableB));
		} catch (IllegalArgumentException e) {
			showError(e.getMessage());
			return;
		}
		// The result table's name is the one typed in the dialog; the query is the join built
		// above.
		Reply.send(RequestBuilder.POST, TapURLBuilder.buildCrossMatchURL(tapContext), "TABLE_NAME=" + URL.encodeQueryString(dialog.getTableName())
				+ "&QUERY=" + URL.encodeQueryString(query), new Reply() {
			@Override
			void onSuccess(String text) {
				// The job list refreshes as soon as the job is accepted, and again when followTask
				// sees the task finish.
				eventBus.fireEvent(new JobListEvent(JobListEvent.ACTION_REFRESH));
				followTask(text, "xmatch", dialog.getProgressBar(), dialog);
			}
		});
	}

	private void showEdit() {
		final List<String> tables = getSelectedTables(true);
		if (tables.isEmpty()) {
			showError("Tick the tables of yours to edit");
			return;
		}
		whenColumnsLoaded(tables, new Command() {
			@Override
			public void execute() {
				// The editor receives the ticked tables only once the columns of all of them are
				// loaded.
				view.getEditTableDialog().getEditor().updateData(tables, tableData);
				view.getEditTableDialog().center();
			}
		});
	}

	private void saveEdit() {
		StringBuilder data = new StringBuilder();
		for (EditTableUpdate update : view.getEditTableDialog().getEditor().getData()) {
			// One TABLE_NAME and COLUMNS pair per update, in the editor's order, each COLUMNS
			// following its table. With no updates, the body is empty and the request is still
			// sent.
			data.append(data.length() == 0 ? "" : "&").append("TABLE_NAME=").append(URL.encodeQueryString(update.getQualifiedTableName()))
					.append("&COLUMNS=").append(URL.encodeQueryString(update.getColumnsText()));
		}
		Reply.send(RequestBuilder.POST, TapURLBuilder.buildEditTablesURL(tapContext), data.toString(), new Reply() {
			@Override
			void onSuccess(String text) {
				// The dialog closes only on a 200 reply; on an error it stays open with its edits.
				view.getEditTableDialog().hide();
				tableData.loadTables();
			}
		});
	}

	/**
	 * Hands the ticked tables to the host page's sharing service.
	 */
	private void share() {
		List<String> tables = getSelectedTables(true);
		if (tables.isEmpty()) {
			showError("Tick the tables of yours to share");
			return;
		}
		for (String table : tables) {
			// One ShareEvent per ticked table, all with the table resource type.
			eventBus.fireEvent(new ShareEvent(table, SHARE_RESOURCE_TABLE));
		}
	}

	/**
	 * Starts a load only for tables that are missing columns, then tries at once. When every table
	 * is already loaded, the action runs before this method returns.
	 */
	private void whenColumnsLoaded(List<String> tables, Command action) {
		pendingTables = tables;
		pendingAction = action;
		for (String table : tables) {
			if (!tableData.areTableColumnsLoaded(table)) {
				tableData.loadColumnsForTable(table);
			}
		}
		runIfColumnsLoaded();
	}

	private void runIfColumnsLoaded() {
		// Column arrivals with nothing waiting end here.
		if (pendingAction == null) {
			return;
		}
		for (String table : pendingTables) {
			if (!tableData.areTableColumnsLoaded(table)) {
				return;
			}
		}
		Command action = pendingAction;
		// The action is cleared before it runs, so it runs only once. If it calls
		// whenColumnsLoaded itself, the new pending action it sets is not wiped afterwards.
		pendingAction = null;
		action.execute();
	}

	/**
	 * Shows the progress of the task of a reply {id,error} on the dialog's bar; when it is done, the
	 * dialog closes and the tables and the job list reload.
	 */
	private void followTask(String reply, String taskType, ProgressBar progressBar, final DialogBox dialog) {
		TaskIdInfo task = TaskIdInfoParserFactory.getHandler().parseGetTaskIdJson(reply);
		// A reply with an error shows it and starts no progress tracking, leaving the dialog open.
		if (task.hasError()) {
			showError(task.getError());
			return;
		}
		// The handler follows the task by its id and type on the given bar, with the default wait
		// time.
		ProgressBarStatusHandler status = new DefaultProgressBarStatusHandlerCreator().createProgressBarStatusHandler(tapContext,
				progressBar, task.getId(), taskType, ProgressBarStatusHandler.DEFAULT_WAIT_TIME);
		status.setCallback(new ProgressBarStatusHandler.Callback() {
			@Override
			public void onFinished(String error) {
				// On an error the dialog stays open and the tables are not reloaded. The job list
				// refreshes in both cases.
				if (error != null) {
					showError(error);
				} else {
					dialog.hide();
					tableData.loadTables();
				}
				eventBus.fireEvent(new JobListEvent(JobListEvent.ACTION_REFRESH));
			}
		});
	}

	private static void showError(String message) {
		MessageDialogHandlerFactory.getErrorHandler().showMessage(message);
	}

	/**
	 * A cross-match result before a positional table before any other; each in its shared form
	 * when the table is shared with the user.
	 */
	private static WidgetIconType getIconType(DbTable table) {
		// The tests run in this order, so a shared cross-match table that also has Ra and Dec gets
		// XmatchShared.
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
		/**
		 * Filled only through addInfo and handed out as the item's description lines.
		 */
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
			// A null or empty value adds no line, so a column with only a data type shows a single
			// "Type" line.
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
