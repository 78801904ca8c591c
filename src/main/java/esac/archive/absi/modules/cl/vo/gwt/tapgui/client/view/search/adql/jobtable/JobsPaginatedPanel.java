/*
 * Assembles the paginated jobs table and exposes it to JobPresenter as its view. initView, run
 * once from the constructor, creates the filter, rename and details dialogs, an extra-options bar,
 * a TableJobsDataProvider and a TableView fed by both. It then describes eight columns and makes
 * the TableView the composite's root widget. Apart from getFilterByName, which returns null, every
 * other method returns or forwards to one of these objects: extraOptions for the session filter,
 * select-all, removal and download controls, jobsSearchFilterDialog for the filter dialog and its
 * buttons, tableView for redraws and scrolling, and dataProvider for change handling.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ScrollPanel;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.presenter.TablePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.view.TableView;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.JobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.JobPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.JobsSearchFilterDialog;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.TableJobsDataProvider;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewChanged;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewColumnsDescription;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.CheckBoxColumnFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobChangeNameDialog;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobChangeNameView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsDialog;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;

public class JobsPaginatedPanel extends Composite implements JobPresenter.View {

	/**
	 * Appended to the caller's baseId for every child's constructor argument and DOM id; with
	 * baseId "tap-", the table's id becomes "tap-JobsPaginatedPanel-TableView-tableView".
	 */
	private static final String GWT_BASE_ID = "JobsPaginatedPanel-";
    /**
     * Used both as column 4's header and as the initial sort column name, so the two stay equal as
     * long as both go through this constant.
     */
    private static final String INIT_SORTED_COLUMN_NAME = "Creation date";

	/**
	 * Every field is assigned once, in initView, and never reassigned, so each getter below
	 * returns the same object for the panel's lifetime.
	 */
	private TableViewColumnsDescription tableViewColumnsDescriptions;
	private TableView tableView;
	private JobsPaginatedExtraOptions extraOptions;
	private TableJobsDataProvider dataProvider;
	private JobDetailsDialog jobDetailsDialog;
	private JobChangeNameDialog  jobChangeNameDialog;
	private JobsSearchFilterDialog jobsSearchFilterDialog;

	public JobsPaginatedPanel(String baseId,
			int pageSize, 
			String appTitle,
			JobTableActionsHandler jobTableActionsHandler) {

		this.initView(baseId, pageSize, appTitle, jobTableActionsHandler);
	}

	private void initView(String baseId,
			int pageSize, String appTitle,
			JobTableActionsHandler jobTableActionsHandler) {

		jobsSearchFilterDialog = new JobsSearchFilterDialog(baseId+GWT_BASE_ID, appTitle);
		jobsSearchFilterDialog.getElement().setId( baseId+GWT_BASE_ID + "JobsSearchFilterDialog-jobsSearchFilterDialog");
		jobChangeNameDialog = new JobChangeNameDialog(baseId+GWT_BASE_ID);
		jobChangeNameDialog.getElement().setId( baseId+GWT_BASE_ID + "JobChangeNameDialog-jobChangeNameDialog");
		jobDetailsDialog = new JobDetailsDialog(baseId+GWT_BASE_ID);
		jobDetailsDialog.getElement().setId( baseId+GWT_BASE_ID + "JobDetailsDialog-jobDetailsDialog");
		extraOptions = new JobsPaginatedExtraOptions(baseId+GWT_BASE_ID);
		extraOptions.getElement().setId( baseId+GWT_BASE_ID + "JobsPaginatedExtraOptions-extraOptions");
		dataProvider = new TableJobsDataProvider();


		// The TableView is built with extraOptions and the data provider, which is why those two
		// are created first.
		tableView = new TableView(baseId+GWT_BASE_ID, extraOptions, dataProvider, (pageSize));
		tableView.getElement().setId( baseId+GWT_BASE_ID + "TableView-tableView");
		// Sized for eight columns, matching the indices 0 to 7 set below.
		tableViewColumnsDescriptions = new TableViewColumnsDescription(8);

		tableViewColumnsDescriptions.setSortingAllowed(true);
		// Columns 0, 3 and 4 use the longer setColumn form with two flags and a name such as
		// PHASE_ID; columns 1, 2, 5, 6 and 7 use the short form without them.
		tableViewColumnsDescriptions.setColumn(0, "Status", true, true, "PHASE_ID", new JobStatusIconFactory(), "24px");
		tableViewColumnsDescriptions.setColumn(1, "", new CheckBoxColumnFactory(), "24px");
		tableViewColumnsDescriptions.setColumn(2, "", new JobEditColumnFactory(), "18px");
		tableViewColumnsDescriptions.setColumn(3, "Job", true, true, "JOB_NAME", new JobTextTableFactory(JobTextTableFactory.JobField.idAndTitle), "300px");
		tableViewColumnsDescriptions.setColumn(4, INIT_SORTED_COLUMN_NAME, true, false, "CREATION_TIME",  new JobTextTableFactory(JobTextTableFactory.JobField.creationDate), " 200px");
		tableViewColumnsDescriptions.setColumn(5, "Num. rows", new JobTextTableFactory(JobTextTableFactory.JobField.numRows), "100px");
		tableViewColumnsDescriptions.setColumn(6, "Size", new JobTextTableFactory(JobTextTableFactory.JobField.size), "100px");
		// Given JobOptionsCell.SIZE so the column is exactly as wide as the span that cell draws
		// its icons in.
		tableViewColumnsDescriptions.setColumn(7, "", new JobIconsFactory(jobTableActionsHandler), JobOptionsCell.SIZE);
	
		// Set before setMetadata so the description is complete when the table receives it.
		tableViewColumnsDescriptions.setInitialSortedColumnName(INIT_SORTED_COLUMN_NAME);
		tableView.setMetadata(tableViewColumnsDescriptions);

		// Composite needs initWidget called once before the panel is used; the TableView becomes
		// the root, so getJobsResultsTableView returns the very widget the panel wraps.
		initWidget(tableView);

	}

	@Override
	public void setTableViewChangeHandler(
			TableViewChanged tableViewChangedHandler) {
		// Change notifications go to the data provider that the TableView was built with, not to
		// the TableView itself.
		dataProvider.setTableViewChangeHandler(tableViewChangedHandler);
	}


	public HasValueChangeHandlers<Boolean> getFilterSession() {
		return this.extraOptions.getFilterSession();
	}


	public HasValueChangeHandlers<Boolean> getSelectAllJobs() {
		return this.extraOptions.getSelectAllJobs();
	}

	public HasClickHandlers getRemoveSelectedJobsButton() {
		return extraOptions.getRemoveSelectedJobsButton();
	}

	@Override
	public ScrollPanel getJobScrollPanel() {
		return tableView.getScrollPanel();
	}

	@Override
	public void redrawTable() {
		tableView.redrawTable();
	}

    @Override
    public void requestRedrawEvent(int start,
            int size) {
        tableView.requestRedrawEvent(start, size);
    }

	@Override
	public void setFilterSessionVisible(boolean visible) {
		extraOptions.setFilterSessionVisible(visible);
	}

	@Override
	public void setFilterSessionEnabled(boolean enabled) {
		extraOptions.setFilterSessionEnabled(enabled);
	}

	@Override
	public boolean getFilterSessionValue() {
		return extraOptions.getFilterSessionValue();
	}

	@Override
	public String getFilterByName() {
		return null;
	}


	@Override
	public TablePresenter.View getJobsResultsTableView() {
		return this.tableView;
	}

	@Override
	public JobDetailsView getJobDetailsUpdateDialog() {
		return this.jobDetailsDialog;
	}

	@Override
	public JobChangeNameView getJobChangeNameView() {
		return this.jobChangeNameDialog;
	}

	@Override
	public HasClickHandlers getJobsFilterButton() {
		return this.extraOptions.getJobsFilterButton();
	}

	@Override
	public void showJobsFilterDialog(boolean show) {
		// True shows and then centres the filter dialog; false only hides it.
		if( show ){
			jobsSearchFilterDialog.show();
			jobsSearchFilterDialog.center();
		}
		else{
			jobsSearchFilterDialog.hide();
		}
	}

	@Override
	public HasClickHandlers getJobsFilterApplyButton() {
		return jobsSearchFilterDialog.getApplyFilterButton();
	}

	@Override
	public HasClickHandlers getJobsFilterRemoveButton() {
		return jobsSearchFilterDialog.getRemoveFilterButton();
	}

    @Override
    public HasClickHandlers getJobsFilterCloseButton() {
        return jobsSearchFilterDialog.getCloseButton();
    }
	
	@Override
	public JobsSearchPanelFunctions getJobsSearchPanel() {
		return this.jobsSearchFilterDialog.getJobsSearchPanel();
	}

	@Override
	public void setFilterIsActive(boolean isActive) {
		this.extraOptions.setFilterIsActive(isActive);
	}

    @Override
    public void clearSelectedAllJobs() {
       this.extraOptions.clearSelectedAllJobs();
    }

	@Override
	public String getDownloadFormat() {
		return extraOptions.getDownloadFormat();
	}

}
