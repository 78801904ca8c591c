package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.TextColumn;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.datetime.DateTimeHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.TableColumnFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

/**
 * Text column showing one field of a job. Rows and size are shown only for jobs that have a
 * result.
 */
public class JobTextTableFactory implements TableColumnFactory<Job, String> {

	private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

	public enum JobField {
		idAndTitle, creationDate, numRows, size
	}

	private Column<Job, String> column;

	public JobTextTableFactory(final JobField field) {
		this.column = new TextColumn<Job>() {

			@Override
			public String getValue(Job job) {
				return getText(job, field);
			}

		};
	}

	private static String getText(Job job, JobField field) {
		switch (field) {
		case idAndTitle:
			// For example "1712 my query", or "1712" for a job with no name.
			String name = job.getName();
			return (name == null || name.isEmpty()) ? job.getId() : job.getId() + " " + name;
		case creationDate:
			return job.getCreationTime() == null ? "" : DateTimeHandlerFactory.getHandler().formatSecondsUTC(job.getCreationTime());
		case numRows:
			return job.getResultUrl() == null ? "" : String.valueOf(job.getResultRows());
		default:
			return job.getResultUrl() == null ? "" : formatSize(job.getResultSize());
		}
	}

	/**
	 * Bytes in the largest unit that keeps the number at 1 or more, with one decimal: 1536 gives
	 * "1.5 KB".
	 */
	static String formatSize(long bytes) {
		double size = bytes;
		int unit = 0;
		while (size >= 1024 && unit < SIZE_UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		String number = unit == 0 ? String.valueOf(bytes) : String.valueOf(Math.round(size * 10) / 10.0);
		return number + " " + SIZE_UNITS[unit];
	}

	@Override
	public Column<Job, String> getColumn() {
		return this.column;
	}

}
