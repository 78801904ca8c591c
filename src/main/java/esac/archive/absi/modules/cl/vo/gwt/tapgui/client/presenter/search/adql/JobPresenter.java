/*
 * Shows the user's UWS jobs a page at a time and carries out the actions offered on each job. A
 * range change of the table view calls fetchJobs, which asks UwsJobsPageHandler for that page with
 * the current sort order, name filter and session flag. The handler's data comes back through
 * setData, which fills the table; while a job of the page is unfinished, it schedules a timer that
 * fetches the same page again. Filter, sort, login and refresh events all lead back to the first
 * page through refreshJobs. Each job action either sends a request to the service or fires an
 * event for the search presenter, the ADQL editor, the table tree or SAMP.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ScrollPanel;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJobCreator;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.presenter.TablePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.EsdcSampEvent;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.QueryFormEvent;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.pager.PageView;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDeleteDialogCallback;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewChanged;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewSortHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.JobEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.JobListEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.TableJobEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.JobListEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.LoginEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobParameter;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.UwsJobsPageHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobChangeNameView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.xml.DefaultUwsXmlParserHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.xml.UwsXmlParserHandlerFactory;

import java.util.List;
import java.util.TreeMap;

/**
 * The user's async jobs: the paged job table, its filters and the actions on each job.
 */
public class JobPresenter implements JobFunctions, PageView<Job> {

	public static interface View {
		public void setTableViewChangeHandler(TableViewChanged tableViewChangedHandler);
		public HasValueChangeHandlers<Boolean> getFilterSession();
		public HasValueChangeHandlers<Boolean> getSelectAllJobs();
		public HasClickHandlers getRemoveSelectedJobsButton();
		public ScrollPanel getJobScrollPanel();
		public void redrawTable();
		public void requestRedrawEvent(int start, int size);
		public void setFilterSessionVisible(boolean visible);
		public void setFilterSessionEnabled(boolean enabled);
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

	/**
	 * The action of the TableJobEvent fired when a job's results have become a user table.
	 */
	public static final String ACTION_RESULTS_TABLE = "RESULTS_TABLE";

	/**
	 * The action of the JobEvent that asks for the first rows of a job's results in a results tab.
	 */
	public static final String ACTION_SHOW_RESULTS = "SHOW_RESULTS";

	private String tapContext;
	private EventBus eventBus;
	private View view;
	private String vospaceFolder;
	private UwsJobsPageHandler jobsPageHandler;
	/**
	 * GWT's Timer.schedule replaces a schedule still pending, so at most one refetch waits at a
	 * time. It reads the page handler's current index and size when it fires, not when it was
	 * scheduled.
	 */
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
	/**
	 * The job whose new name the rename dialog asks for.
	 */
	private Job jobToRename;

	public JobPresenter(String tapContext, EventBus eventBus, View view, String vospaceFolder) {
		this.tapContext = tapContext;
		this.eventBus = eventBus;
		this.view = view;
		this.vospaceFolder = vospaceFolder;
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
				// The select-all tick is cleared on every page change, so it never stands for jobs
				// that are no longer shown.
				view.clearSelectedAllJobs();
				fetchJobs(start, length);
			}
		});
		// The server sorts: a click on a sortable header fetches the first page in the new order.
		view.getJobsResultsTableView().setTableViewSortHandler(new TableViewSortHandler() {
			@Override
			public void tableViewSortChanged(String columnName, boolean ascending, String sortId) {
				// The arguments are not used: fetchJobs reads the sort column and direction from
				// the table view itself.
				refreshJobs();
			}
		});
		view.getFilterSession().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			@Override
			public void onValueChange(ValueChangeEvent<Boolean> event) {
				refreshJobs();
			}
		});
		view.getSelectAllJobs().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			@Override
			public void onValueChange(ValueChangeEvent<Boolean> event) {
				// Only the jobs of the page shown are ticked or unticked, and nothing is ticked
				// when the handler holds no jobs.
				List<Job> jobs = jobsPageHandler.getCurrentJobs();
				if (jobs != null) {
					for (Job job : jobs) {
						job.setSelected(event.getValue());
					}
				}
				view.redrawTable();
			}
		});
		view.getRemoveSelectedJobsButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				deleteSelectedJobs();
			}
		});
		view.getJobsFilterButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.showJobsFilterDialog(true);
			}
		});
		view.getJobsFilterApplyButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				setJobsFilter(view.getJobsSearchPanel().getJobsFilter());
			}
		});
		view.getJobsFilterRemoveButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The search panel is cleared first, so the dialog shows no criteria once the
				// filter is removed.
				view.getJobsSearchPanel().clear();
				setJobsFilter(null);
			}
		});
		view.getJobsFilterCloseButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.showJobsFilterDialog(false);
			}
		});
		view.getJobChangeNameView().getAcceptButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				renameJob();
			}
		});
		eventBus.addHandler(JobListEvent.TYPE, new JobListEventHandler() {
			@Override
			public void onEvent(JobListEvent event) {
				// Other actions of this event are ignored here.
				if (JobListEvent.ACTION_REFRESH.equals(event.getAction())) {
					refreshJobs();
				}
			}
		});
		// Another user has other jobs: back to their first page.
		eventBus.addHandler(LoginEvent.TYPE, new LoginEventHandler() {
			@Override
			public void onEvent(LoginEvent event) {
				refreshJobs();
			}
		});
	}

	/**
	 * The page is sorted on the table's sort column, e.g. "CREATION_TIME DESC".
	 */
	private void fetchJobs(int start, int size) {
		TablePresenter.View tableView = view.getJobsResultsTableView();
		// The order is sent again on each fetch, so the timer and page changes keep the order the
		// user chose.
		String order = tableView.getSortColumnId() + (tableView.getSortIsAscending() ? " ASC" : " DESC");
		try {
			jobsPageHandler.fetchData(start, size, order, jobsFilter, view.getFilterSessionValue());
		} catch (RequestException e) {
			Log.error("Error fetching jobs: " + e.getMessage());
		}
	}

	/**
	 * Fetches the first page again.
	 */
	private void refreshJobs() {
		// Asks the view for rows starting at 0, one page long, so the table goes back to its first
		// page whatever page it showed.
		view.requestRedrawEvent(0, jobsPageHandler.getPageSize());
	}

	/**
	 * An empty filter is no filter.
	 */
	private void setJobsFilter(String filter) {
		// Both null and "" clear the filter, which also turns off the active-filter mark. The
		// dialog then closes and the first page is fetched.
		jobsFilter = (filter == null || filter.isEmpty()) ? null : filter;
		view.setFilterIsActive(jobsFilter != null);
		view.showJobsFilterDialog(false);
		refreshJobs();
	}

	/**
	 * After the user confirms, each ticked job of the page is deleted; the list is fetched again
	 * once every reply is in.
	 */
	private void deleteSelectedJobs() {
		final List<Job> jobs = jobsPageHandler.getSelectedJobs();
		// With nothing ticked, only a message is shown and no dialog asks for confirmation.
		if (jobs.isEmpty()) {
			MessageDialogHandlerFactory.getInfoHandler().showMessage("Delete jobs", "No job is selected.");
			return;
		}
		MessageDialogHandlerFactory.getInfoHandler().showConfirmDeleteMessage("Delete the " + jobs.size() + " selected job(s)?",
				new MessageConfirmDeleteDialogCallback() {
			@Override
			public void confirm() {
				// A one-element array gives the anonymous callbacks a counter they can change.
				// With 3 jobs it goes 3, 2, 1, 0, and only the callback that brings it to 0
				// refreshes, so the list is fetched once.
				final int[] pending = {jobs.size()};
				for (Job job : jobs) {
					// Each job is deleted by posting ACTION=DELETE to its own UWS job URL, one
					// request per job.
					Reply.send(RequestBuilder.POST, UwsURLBuilder.buildJob(tapContext, job.getId()), "ACTION=DELETE", new Reply() {
						@Override
						void onEnd() {
							if (--pending[0] == 0) {
								refreshJobs();
							}
						}
					});
				}
			}

			@Override
			public void cancel() {
			}
		});
	}

	private void renameJob() {
		// The job comes from the field set when the dialog was opened, and the name is read before
		// the dialog is hidden.
		final Job job = jobToRename;
		final String name = view.getJobChangeNameView().getJobName();
		view.getJobChangeNameView().hide();
		// The name is encoded for the form body, so "my run" becomes "my+run".
		Reply.send(RequestBuilder.POST, UwsURLBuilder.buildJob(tapContext, job.getId()), "JOBNAME=" + URL.encodeQueryString(name), new Reply() {
			@Override
			void onSuccess(String text) {
				// A refresh while the dialog was open has put other Job objects on the page.
				List<Job> shown = jobsPageHandler.getCurrentJobs();
				// Jobs are matched by id, not by object. Setting the name locally lets the table
				// show it without fetching the page again; if the job is no longer on the page,
				// nothing changes here.
				for (int i = 0; shown != null && i < shown.size(); i++) {
					if (shown.get(i).getId().equals(job.getId())) {
						shown.get(i).setName(name);
					}
				}
				view.redrawTable();
			}
		});
	}

	/**
	 * The value of the job's parameter, or null.
	 */
	public static String getParameter(Job job, String id) {
		// The id is compared without regard to case, so "QUERY" finds "query", and the first match
		// wins.
		for (JobParameter parameter : job.getParameters()) {
			if (parameter.getId().equalsIgnoreCase(id)) {
				return parameter.getStringRepresentation();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(int start, List<Job> data, int numTotalResults) {
		view.getJobsResultsTableView().setData(start, data, numTotalResults);
		for (int i = 0; data != null && i < data.size(); i++) {
			// One unfinished job is enough to schedule the refetch. When every job is finished the
			// timer is not scheduled, so polling stops by itself after the last job ends.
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
		view.getJobDetailsUpdateDialog().showJobDetails(job);
	}

	/**
	 * The results become a table of the user's schema; the tree hears of it by a TableJobEvent.
	 */
	@Override
	public void jobItemUploadResults(final Job job) {
		Reply.send(RequestBuilder.POST, TapURLBuilder.buildJobResultsToTableURL(tapContext, job.getId()), null, new Reply() {
			@Override
			void onSuccess(String table) {
				// The reply text is taken as the name of the new table.
				MessageDialogHandlerFactory.getInfoHandler().showMessage("User table", "The results are in the table " + table);
				eventBus.fireEvent(new TableJobEvent(job, ACTION_RESULTS_TABLE));
			}
		});
	}

	@Override
	public void jobItemDownloadResults(Job job) {
		// The URL carries the format chosen in the view and opens in a new browser window.
		Window.open(UwsURLBuilder.buildJobResults(tapContext, job.getId(), view.getDownloadFormat()), "_blank", "");
	}

	/**
	 * SAMP is the host page's: it hears the results' url, name and format by an EsdcSampEvent.
	 */
	@Override
	public void jobItemLaunchSamp(Job job) {
		TreeMap<String, String> results = new TreeMap<String, String>();
		results.put("url", job.getResultUrl());
		// A job without a name is sent under its id; the TreeMap keeps the keys in sorted order.
		results.put("name", job.getName() == null ? job.getId() : job.getName());
		results.put("format", job.getDataOutputFormat().name());
		eventBus.fireEvent(new EsdcSampEvent(results));
	}

	@Override
	public void jobItemSendToVOSpace(Job job) {
		Reply.send(RequestBuilder.POST, TapURLBuilder.buildJobResultsToVOSpaceURL(tapContext, job.getId(), vospaceFolder), null, new Reply() {
			@Override
			void onSuccess(String nodes) {
				MessageDialogHandlerFactory.getInfoHandler().showMessage("VOSpace",
						"The folder " + vospaceFolder + " holds:<br/>" + nodes.trim().replace("\n", "<br/>"));
			}
		});
	}

	@Override
	public void jobItemShowResults(Job job) {
		// TapGuiSearchPresenter answers this event by opening a results tab on the job's stored
		// JSON results.
		eventBus.fireEvent(new JobEvent(job, ACTION_SHOW_RESULTS));
	}

	/**
	 * The job's query (a cross-match's join query too) goes to the ADQL editor.
	 */
	@Override
	public void jobItemShowAdql(Job job) {
		eventBus.fireEvent(new QueryFormEvent(QueryFormEvent.Action.SHOW_ADQL_QUERY_FORM, getParameter(job, "query")));
	}

	@Override
	public void jobItemEditJobName(Job job) {
		// Kept for renameJob, which runs when the dialog's Accept button is clicked; the dialog
		// opens with the current name.
		jobToRename = job;
		view.getJobChangeNameView().showDialog(job.getName());
	}

	@Override
	public void jobItemShowError(final Job job) {
		// The job's error document is fetched with GET, and its text is shown in the job details
		// dialog.
		Reply.send(RequestBuilder.GET, UwsURLBuilder.buildJobError(tapContext, job.getId()), null, new Reply() {
			@Override
			void onSuccess(String text) {
				view.getJobDetailsUpdateDialog().showJobError(job, text);
			}
		});
	}

	@Override
	public void jobItemShowSummary(Job job) {
		view.getJobDetailsUpdateDialog().showJobSummary(job);
	}
}
