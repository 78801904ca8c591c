package esac.archive.absi.modules.cl.vo.gwt.tap.client.presenter;

import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.pager.PageView;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewColumnsDescription;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewSortHandler;

/**
 * Drives one table of results.
 */
public class TablePresenter {

	/**
	 * A paged table whose sorting and paging may be done by the server.
	 */
	public static interface View<T> extends PageView<T>, IsWidget {

		public void redraw();

		public void setMetadata(TableViewColumnsDescription columnsDescriptions);

		/** The header text of the sorted column. */
		public String getSortColumnName();

		/** The server's sort id of the sorted column. */
		public String getSortColumnId();

		public boolean getSortIsAscending();

		public void setTableViewSortHandler(TableViewSortHandler sortHandler);

		/** Asks the table's data provider for the rows of the given range again. */
		public void requestRedrawEvent(int start, int size);

		public void setNoData();

		public void setLoadingData();

		public void setMessage(String msg);

		public void setFadeMessage(String msg);

		public void cancelFadeMessage();
	}
}
