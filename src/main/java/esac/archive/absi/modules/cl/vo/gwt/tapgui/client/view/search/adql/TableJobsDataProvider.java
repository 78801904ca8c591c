package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableDataProvider;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

/**
 * Rows of the job table, fetched one page at a time through the table's change handler.
 */
public class TableJobsDataProvider extends TableDataProvider<Job> {
}
