package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.view.TableView;

/**
 * A view with result tabs that a query's results table can be put into.
 */
public interface HasSearchResult {

	public void addTableToResultTab(TableView table, int resultsTabIndex);
}
