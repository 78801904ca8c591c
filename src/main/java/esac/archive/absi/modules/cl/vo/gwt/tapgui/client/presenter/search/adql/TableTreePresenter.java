package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.table.TableRestrictionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidget;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.LoginEventHandler;

/**
 * The tree of the TAP schemas, tables and columns, with the actions on the user's tables.
 */
public class TableTreePresenter {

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

	private View view;
	private TableData tableData;
	private EventBus eventBus;

	public TableTreePresenter(String tapContext, EventBus eventBus, View view, TableRestrictionsHandler tableRestrictionsHandler, TableData tableData) {
		this.view = view;
		this.tableData = tableData;
		this.eventBus = eventBus;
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
	}
}
