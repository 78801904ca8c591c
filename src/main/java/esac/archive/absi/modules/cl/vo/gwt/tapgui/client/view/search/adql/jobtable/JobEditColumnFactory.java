/*
 * Builds one table column of edit icons for Job rows, backed by a JobEditCell built once in the
 * constructor. Every row's value is the constant JOB_EDIT. When the cell reports an update for a
 * row, the column passes that row's job to its job functions for renaming.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.user.cellview.client.Column;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableColumnFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

public class JobEditColumnFactory implements TableColumnFactory<Job, String>{

	private Column<Job, String> column;

	public JobEditColumnFactory(){		
		this.column = createColumn();
	}
	
	private Column<Job, String> createColumn() {
		JobEditCell cell = new JobEditCell();
		Column<Job, String> column = new Column<Job, String>(cell) {

			@Override
			public String getValue(Job details) {
				// A non-null constant keeps JobEditCell from returning early, so every row gets
				// the icon.
				return JobEditCell.JOB_EDIT;
			}

		};
		column.setFieldUpdater(new FieldUpdater<Job, String>() {

			@Override
			public void update(int index, Job job, String value) {
				job.getJobFunctions().jobItemEditJobName(job);
			}

		});
		return column;
	}



	@Override
	public Column<Job, String> getColumn() {
		return this.column;
	}

}
