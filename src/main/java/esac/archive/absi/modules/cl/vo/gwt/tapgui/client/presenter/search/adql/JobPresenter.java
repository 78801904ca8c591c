package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.ScrollPanel;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJobCreator;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.presenter.TablePresenter;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.pager.PageView;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewChanged;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.JobListEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.JobListEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.LoginEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.UwsJobsPageHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobChangeNameView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.xml.DefaultUwsXmlParserHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.xml.UwsXmlParserHandlerFactory;

import java.util.List;

/**
 * The user's async jobs: the paged job table, its filters and the actions on each job.
 */
public class JobPresenter implements JobFunctions, PageView<Job> {

	public static interface View {
		public void setTableViewChangeHandler(TableViewChanged tableViewChangedHander);
		public HasValueChangeHandlers<Boolean> getFilterSession();
		public HasValueChangeHandlers<Boolean> getSelectAllJobs();
		public HasClickHandlers getRemoveSelectedJobsButton();
		public ScrollPanel getJobScrollPanel();
		public void redrawTable();
		public void requestRedrawEvent(int start, int size);
		public void setFilterSessionVisible(boolean v);
		public void setFilterSessionEnabled(boolean e);
		public boolean getFilterSessionValue();
		public String getFilterByName();
		public TablePresenter.View getJobsResultsTableView();
		public JobDetailsView getJobDetailsUpdateDialog();
		public JobChangeNameView getJobChangeNameView();
		public HasClickHandlers getJobsFilterButton();
		public void showJobsFilterDialog(boolean show);
		public HasClickHandlers getJobsFilterApplyButton();
		public HasClickHandlers getJobsFilterRemoveButton();
		public HasClickHandlers getJobsFilterCloseButton();
		public JobsSearchPanelFunctions getJobsSearchPanel();
		public void setFilterIsActive(boolean isActive);
		public void clearSelectedAllJobs();
		public String getDownloadFormat();
	}

	/**
	 * While a job of the page runs, the page is fetched again after this delay.
	 */
	private static final int RUNNING_JOBS_REFRESH_MILLIS = 2000;

	private EventBus eventBus;
	private View view;
	private UwsJobsPageHandler jobsPageHandler;
	private Timer runningJobsTimer = new Timer() {
		@Override
		public void run() {
			fetchJobs(jobsPageHandler.getCurrentResultsIndex(), jobsPageHandler.getPageSize());
		}
	};
	/**
	 * The UWS list filter of the filter dialog, null when none is applied.
	 */
	private String jobsFilter;

	public JobPresenter(String tapContext, EventBus eventBus, View view, String vospaceFolder) {
		this.eventBus = eventBus;
		this.view = view;
		// The job list holds TapJobs.
		UwsXmlParserHandlerFactory.setHandler(new DefaultUwsXmlParserHandler(new TapJobCreator()));
		this.jobsPageHandler = new UwsJobsPageHandler(tapContext, this, this);
		bind();
	}

	private void bind() {
		// Every range change of the table, the first one included, fetches that page.
		view.setTableViewChangeHandler(new TableViewChanged() {
			@Override
			public void tableViewChanged(int start, int length) {
				fetchJobs(start, length);
			}
		});
		// Another user has other jobs: back to their first page.
		eventBus.addHandler(LoginEvent.TYPE, new LoginEventHandler() {
			@Override
			public void onEvent(LoginEvent event) {
				view.requestRedrawEvent(0, jobsPageHandler.getPageSize());
			}
		});
		eventBus.addHandler(JobListEvent.TYPE, new JobListEventHandler() {
			@Override
			public void onEvent(JobListEvent event) {
				if (JobListEvent.ACTION_REFRESH.equals(event.getAction())) {
					view.requestRedrawEvent(0, jobsPageHandler.getPageSize());
				}
			}
		});
	}

	/**
	 * The page is sorted on the table's sort column, e.g. "CREATION_TIME DESC".
	 */
	private void fetchJobs(int start, int size) {
		TablePresenter.View tableView = view.getJobsResultsTableView();
		String order = tableView.getSortColumnId() + (tableView.getSortIsAscending() ? " ASC" : " DESC");
		try {
			jobsPageHandler.fetchData(start, size, order, jobsFilter, view.getFilterSessionValue());
		} catch (RequestException e) {
			Log.error("Error fetching jobs: " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(int start, List<Job> data, int numTotalResults) {
		view.getJobsResultsTableView().setData(start, data, numTotalResults);
		for (int i = 0; data != null && i < data.size(); i++) {
			if (!data.get(i).isFinished()) {
				runningJobsTimer.schedule(RUNNING_JOBS_REFRESH_MILLIS);
				break;
			}
		}
	}

	@Override
	public void redrawTable() {
		view.redrawTable();
	}

	@Override
	public void jobInfo(Job job) {
	}

	@Override
	public void jobItemUploadResults(Job job) {
	}

	@Override
	public void jobItemDownloadResults(Job job) {
	}

	@Override
	public void jobItemLaunchSamp(Job job) {
	}

	@Override
	public void jobItemSendToVOSpace(Job job) {
	}

	@Override
	public void jobItemShowResults(Job job) {
	}

	@Override
	public void jobItemShowAdql(Job job) {
	}

	@Override
	public void jobItemEditJobName(Job job) {
	}

	@Override
	public void jobItemShowError(Job job) {
	}

	@Override
	public void jobItemShowSummary(Job job) {
	}
}
