package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteHandler;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit.EditTableUpdate;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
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
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemWidget;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidget;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskIdInfo;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskIdInfoParserFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDeleteDialogCallback;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.JobListEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.ShareEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.TableJobEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.TableJobEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;

import obdavan.cl.adqleditor.client.AdqlTableColumnsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The tree of the TAP schemas, tables and columns, with the actions on the user's tables: upload,
 * remove, cross-match, edit and share (a ShareEvent for the host page).
 */
public class TableTreePresenter {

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
	private SimpleCrossMatchPresenter simpleCrossMatchPresenter;
	private AdvancedCrossMatchPresenter advancedCrossMatchPresenter;
	/** Tables A and B of the cross-match dialog. */
	private List<String> crossMatchTables;
	/** What runs once the columns of these tables are loaded. */
	private List<String> pendingTables;
	private Command pendingAction;

	public TableTreePresenter(String baseId, String tapContext, EventBus eventBus, View view, TableRestrictionsHandler tableRestrictionsHandler, TableData tableData) {
		this.tapContext = tapContext;
		this.eventBus = eventBus;
		this.view = view;
		this.tableData = tableData;
		this.simpleCrossMatchPresenter = new SimpleCrossMatchPresenter(view.getCrossMatchDialog().getSimplePanel());
		this.advancedCrossMatchPresenter = new AdvancedCrossMatchPresenter(baseId, view.getCrossMatchDialog().getAdvancedPanel(),
				new DefaultConditionWidgetCreator());
		bindActions();
	}

	private void bindActions() {
		tableData.addTableColumnsListener(new AdqlTableColumnsListener() {
			@Override
			public void tableColumnsDataLoaded(String qualifiedTableName) {
				runIfColumnsLoaded();
			}
		});
		eventBus.addHandler(TableJobEvent.TYPE, new TableJobEventHandler() {
			@Override
			public void onEvent(TableJobEvent event) {
				tableData.loadTables();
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
				if (uploadDialog.getTableName().trim().isEmpty() || uploadDialog.getFileName().isEmpty()) {
					showError("Give the table a name and choose its file");
					return;
				}
				uploadDialog.getForm().setAction(TapURLBuilder.buildUploadTableURL(tapContext));
				uploadDialog.getForm().submit();
			}
		});
		uploadDialog.getForm().addSubmitCompleteHandler(new SubmitCompleteHandler() {
			@Override
			public void onSubmitComplete(SubmitCompleteEvent event) {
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
	 * The ticked tables, in the order of the tree.
	 */
	private List<String> getSelectedTables() {
		List<String> tables = new ArrayList<String>();
		TreeWidget tree = view.getItemsTree();
		for (int i = 0; i < tree.getItemCount(); i++) {
			TreeItemWidget schema = tree.getChild(i);
			for (int j = 0; j < schema.getItemCount(); j++) {
				if (schema.getChild(j).isSelected()) {
					tables.add(schema.getChild(j).getTitle());
				}
			}
		}
		return tables;
	}

	private void removeTables() {
		final List<String> tables = getSelectedTables();
		if (tables.isEmpty()) {
			showError("Tick the tables to remove");
			return;
		}
		MessageDialogHandlerFactory.getInfoHandler().showConfirmDeleteMessage("Remove the tables " + tables + "?",
				new MessageConfirmDeleteDialogCallback() {
					@Override
					public void confirm() {
						view.setRemovalRunning(true);
						StringBuilder data = new StringBuilder();
						for (String table : tables) {
							data.append(data.length() == 0 ? "" : "&").append("TABLE_NAME=").append(URL.encodeQueryString(table));
						}
						post(TapURLBuilder.buildDeleteTablesURL(tapContext), data.toString(), new Reply() {
							@Override
							void onEnd() {
								view.setRemovalRunning(false);
							}

							@Override
							void onSuccess(String text) {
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
		final List<String> tables = getSelectedTables();
		if (tables.size() != 2) {
			showError("Tick the two tables to cross-match");
			return;
		}
		whenColumnsLoaded(tables, new Command() {
			@Override
			public void execute() {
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
		try {
			query = dialog.isAdvancedSelected()
					? advancedCrossMatchPresenter.getJoinQuery(tableA, tableData.getColumnsForTable(tableA), tableB, tableData.getColumnsForTable(tableB))
					: simpleCrossMatchPresenter.getJoinQuery(tableA, tableData.getColumnsForTable(tableA), tableB, tableData.getColumnsForTable(tableB));
		} catch (IllegalArgumentException e) {
			showError(e.getMessage());
			return;
		}
		post(TapURLBuilder.buildCrossMatchURL(tapContext), "TABLE_NAME=" + URL.encodeQueryString(dialog.getTableName())
				+ "&QUERY=" + URL.encodeQueryString(query), new Reply() {
			@Override
			void onSuccess(String text) {
				eventBus.fireEvent(new JobListEvent(JobListEvent.ACTION_REFRESH));
				followTask(text, "xmatch", dialog.getProgressBar(), dialog);
			}
		});
	}

	private void showEdit() {
		final List<String> tables = getSelectedTables();
		if (tables.isEmpty()) {
			showError("Tick the tables to edit");
			return;
		}
		whenColumnsLoaded(tables, new Command() {
			@Override
			public void execute() {
				view.getEditTableDialog().getEditor().updateData(tables, tableData);
				view.getEditTableDialog().center();
			}
		});
	}

	private void saveEdit() {
		StringBuilder data = new StringBuilder();
		for (EditTableUpdate update : view.getEditTableDialog().getEditor().getData()) {
			data.append(data.length() == 0 ? "" : "&").append("TABLE_NAME=").append(URL.encodeQueryString(update.getQualifiedTableName()))
					.append("&COLUMNS=").append(URL.encodeQueryString(update.getColumnsText()));
		}
		post(TapURLBuilder.buildEditTablesURL(tapContext), data.toString(), new Reply() {
			@Override
			void onSuccess(String text) {
				view.getEditTableDialog().hide();
				tableData.loadTables();
			}
		});
	}

	/**
	 * Hands the ticked tables to the host page's sharing service.
	 */
	private void share() {
		List<String> tables = getSelectedTables();
		if (tables.isEmpty()) {
			showError("Tick the tables to share");
			return;
		}
		for (String table : tables) {
			eventBus.fireEvent(new ShareEvent(table, SHARE_RESOURCE_TABLE));
		}
	}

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
		if (pendingAction == null) {
			return;
		}
		for (String table : pendingTables) {
			if (!tableData.areTableColumnsLoaded(table)) {
				return;
			}
		}
		Command action = pendingAction;
		pendingAction = null;
		action.execute();
	}

	/**
	 * Shows the progress of the task of a reply {id,error} on the dialog's bar; when it is done, the
	 * dialog closes and the tables and the job list reload.
	 */
	private void followTask(String reply, String taskType, ProgressBar progressBar, final DialogBox dialog) {
		TaskIdInfo task = TaskIdInfoParserFactory.getHandler().parseGetTaskIdJson(reply);
		if (task.hasError()) {
			showError(task.getError());
			return;
		}
		ProgressBarStatusHandler status = new DefaultProgressBarStatusHandlerCreator().createProgressBarStatusHandler(tapContext,
				progressBar, task.getId(), taskType, ProgressBarStatusHandler.DEFAULT_WAIT_TIME);
		status.setCallback(new ProgressBarStatusHandler.Callback() {
			@Override
			public void onFinished(String error) {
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

	private static void post(String url, String data, RequestCallback callback) {
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, url);
		builder.setHeader("Content-Type", "application/x-www-form-urlencoded");
		try {
			builder.sendRequest(data, callback);
		} catch (RequestException e) {
			callback.onError(null, e);
		}
	}

	/**
	 * A reply of the server: 200 goes to onSuccess, any other status shows the server's error.
	 */
	private abstract static class Reply implements RequestCallback {

		@Override
		public void onResponseReceived(Request request, Response response) {
			onEnd();
			if (200 == response.getStatusCode()) {
				onSuccess(response.getText());
			} else {
				UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(UwsErrorMessageParser.parseTapErrorMessage(response.getText()));
			}
		}

		@Override
		public void onError(Request request, Throwable exception) {
			onEnd();
			showError(exception.getMessage());
		}

		void onEnd() {
		}

		abstract void onSuccess(String text);
	}
}
