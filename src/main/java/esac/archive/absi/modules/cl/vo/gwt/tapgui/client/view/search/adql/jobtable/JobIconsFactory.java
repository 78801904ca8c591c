/*
 * Builds the per-row actions column for TapJob rows, with a JobOptionsCell. A
 * JobTableActionsHandler supplies both ends: getValue turns each job into the string the cell
 * renders from, and execute receives the row index, job and value when the cell reports an update.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.user.cellview.client.Column;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.JobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableColumnFactory;

public class JobIconsFactory implements TableColumnFactory<TapJob, String>{

	private Column<TapJob, String> column;
	private JobTableActionsHandler jobTableActionsHandler;

	public JobIconsFactory(JobTableActionsHandler jobTableActionsHandler){
		// Assigned before createColumn runs, because the cell's constructor and both anonymous
		// classes read this field; in the other order JobOptionsCell would be given null.
		this.jobTableActionsHandler = jobTableActionsHandler;
		this.column = createColumn();
	}

	private Column<TapJob, String> createColumn() {
		JobOptionsCell cell = new JobOptionsCell(jobTableActionsHandler);
		Column<TapJob, String> column = new Column<TapJob, String>(cell) {

			@Override
			public String getValue(TapJob tapJob) {

				return jobTableActionsHandler.getValue(tapJob);
			}

		};
		column.setFieldUpdater(new FieldUpdater<TapJob, String>() {

			@Override
			public void update(int index, TapJob job, String value) {
				jobTableActionsHandler.execute(index,job,value);
			}

		});
		return column;
	}



	@Override
	public Column<TapJob, String> getColumn() {
		return this.column;
	}

}
