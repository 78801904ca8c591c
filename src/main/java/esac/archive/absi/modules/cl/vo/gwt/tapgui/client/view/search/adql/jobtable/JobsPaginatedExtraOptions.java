/*
 * Builds the row of controls shown with the job table and exposes each control through a narrow
 * interface for the presenter. Nothing is wired here. The presenter listens for value changes on
 * the check boxes and clicks on the buttons, and reads the session check box and the download
 * format when it needs them. Two methods send feedback back into the bar: setFilterIsActive
 * relabels the filter button, and clearSelectedAllJobs unticks Select all. getExtraOptionsWidget
 * returns the bar itself for the table view to place.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiGraphicUtils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list.ClientListBox;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableViewExtraOptions;

/**
 * The bar under the job table: "this session only" and "select all" check boxes, the delete and
 * filter buttons, and the format of the results downloads.
 */
public class JobsPaginatedExtraOptions extends Composite implements TableViewExtraOptions {

	private static final String GWT_BASE_ID = "JobsPaginatedExtraOptions-";

	/**
	 * The button's label is its only sign that a filter is applied; setFilterIsActive switches
	 * between these two texts.
	 */
	private static final String FILTER_TEXT = "Filter";
	private static final String FILTER_ACTIVE_TEXT = "Filter (active)";

	private CheckBox filterSession;
	private CheckBox selectAllJobs;
	private Button removeSelectedJobsButton;
	private Button jobsFilterButton;
	private ClientListBox downloadFormat;

	public JobsPaginatedExtraOptions(String baseId) {
		this.initView(baseId);
	}

	private void initView(String baseId) {
		this.filterSession = new CheckBox("This session only");
		this.filterSession.getElement().setId(baseId + GWT_BASE_ID + "CheckBox-filterSession");
		this.filterSession.setTitle("Show only the jobs of this session");

		this.selectAllJobs = new CheckBox("Select all");
		this.selectAllJobs.getElement().setId(baseId + GWT_BASE_ID + "CheckBox-selectAllJobs");

		this.removeSelectedJobsButton = new Button("Delete selected");
		this.removeSelectedJobsButton.getElement().setId(baseId + GWT_BASE_ID + "Button-removeSelectedJobsButton");

		this.jobsFilterButton = new Button(FILTER_TEXT);
		this.jobsFilterButton.getElement().setId(baseId + GWT_BASE_ID + "Button-jobsFilterButton");

		// The format list comes from a shared helper that receives the full id built here.
		this.downloadFormat = TapGuiGraphicUtils.getDownloadFormatsWidget(
				baseId + GWT_BASE_ID + "ClientListBox-downloadFormat", false);
		this.downloadFormat.setTitle("Format of the downloaded results");

		HorizontalPanel panel = new HorizontalPanel();
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		panel.setSpacing(5);
		panel.add(this.filterSession);
		panel.add(this.selectAllJobs);
		panel.add(this.removeSelectedJobsButton);
		panel.add(this.jobsFilterButton);
		panel.add(new Label("Download as"));
		panel.add(this.downloadFormat);

		// initWidget makes the panel this composite's content, which is why getExtraOptionsWidget
		// can return this.
		this.initWidget(panel);
	}

	@Override
	public Widget getExtraOptionsWidget() {
		return this;
	}

	public HasValueChangeHandlers<Boolean> getFilterSession() {
		return this.filterSession;
	}

	public HasValueChangeHandlers<Boolean> getSelectAllJobs() {
		return this.selectAllJobs;
	}

	public HasClickHandlers getRemoveSelectedJobsButton() {
		return this.removeSelectedJobsButton;
	}

	public void setFilterSessionVisible(boolean visible) {
		// A hidden or disabled box keeps its value, and getFilterSessionValue still returns it.
		this.filterSession.setVisible(visible);
	}

	public void setFilterSessionEnabled(boolean enabled) {
		this.filterSession.setEnabled(enabled);
	}

	public boolean getFilterSessionValue() {
		return this.filterSession.getValue();
	}

	public HasClickHandlers getJobsFilterButton() {
		return this.jobsFilterButton;
	}

	public void setFilterIsActive(boolean isActive) {
		this.jobsFilterButton.setText(isActive ? FILTER_ACTIVE_TEXT : FILTER_TEXT);
	}

	public void clearSelectedAllJobs() {
		// setValue with one argument fires no value change event, so clearing the box does not
		// trigger the presenter's select-all handler.
		this.selectAllJobs.setValue(false);
	}

	/**
	 * @return the UwsConstants.OutputFormat name of the chosen format.
	 */
	public String getDownloadFormat() {
		return this.downloadFormat.getSelectedValue();
	}
}
