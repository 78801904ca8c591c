/*
 * Builds the status column for Job rows with a JobStatusCell. Each row's value is the job's status
 * as a string, which the cell parses as a number. Updates reported by the cell open a job's error
 * view or its summary, depending on the value.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.user.cellview.client.Column;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableColumnFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

public class JobStatusIconFactory implements TableColumnFactory<Job, String>{

	private Column<Job, String> column;

	public JobStatusIconFactory(){
		this.column = createColumn();
	}
	
	private Column<Job, String> createColumn() {
		JobStatusCell cell = new JobStatusCell();
		Column<Job, String> column = new Column<Job, String>(cell) {

			@Override
			public String getValue(Job job) {
				if ( job == null ){
					return "";
				}
				// Concatenation turns the status into its string form, for example "4", which
				// JobStatusCell then parses back.
				return job.getStatus()+"";
			}

		};
		column.setFieldUpdater(new FieldUpdater<Job, String>() {

			@Override
			public void update(int index, Job job, String value) {
				// Only ERROR, ABORTED and OK act: ERROR shows the error, the other two show the
				// summary, and any other value, including WORKING or QUEUE, is ignored.
				if ( JobStatusCell.ERROR.equals(value) ){
				    job.getJobFunctions().jobItemShowError(job);
				}
				else if ( JobStatusCell.ABORTED.equals(value) ){
				    job.getJobFunctions().jobItemShowSummary(job);
				}
				else if ( JobStatusCell.OK.equals(value) ){
					job.getJobFunctions().jobItemShowSummary(job);
				}
			}

		});
		return column;
	}

	@Override
	public Column<Job, String> getColumn() {
		return this.column;
	}
	
}
