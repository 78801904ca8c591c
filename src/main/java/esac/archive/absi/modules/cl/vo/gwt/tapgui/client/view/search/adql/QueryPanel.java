/*
 * Builds the ADQL query form as a dock layout: a job-name row and a query-examples link at the
 * top, a button row at the bottom, and the ADQL editor filling the rest. A presenter drives the
 * form through the View methods. It reads and writes the job name and query text, and attaches its
 * own click handlers to the submit, reset and examples controls returned here. Submitting from
 * inside the editor is routed through the submit button's click, so both paths reach the same
 * handler. Each element id is the parent id, then "QueryPanel-", then a widget-specific suffix.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.QueryExamplesPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.QueryPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiGraphicUtils;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list.ClientListBox;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list.ListFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants;

import obdavan.cl.adqleditor.client.ObdavanAdqlEditor;

/**
 * @see QueryPresenter
 */
public class QueryPanel extends Composite implements QueryPresenter.View {

	// Suffix appended to the base id received from above.
	private static final String GWT_BASE_ID = "QueryPanel-";
	
	/**
	 * Images.
	 */
	public interface Resources extends ClientBundle {
		/**
		 * Add icon.
		 */
		@Source("add24.png")
		ImageResource addIcon();

		/**
		 * Delete icon.
		 */
		@Source("delete24.png")
		ImageResource deleteIcon();

		/**
		 * X-match icon.
		 */
		@Source("xmatch24.png")
		ImageResource xmatchIcon();
		
		/**
		 * Search icon.
		 */
		@Source("search-icon.png")
		@ImageResource.ImageOptions(flipRtl = true)
		ImageResource searchIcon();
		
		/**
		 * Reset form icon.
		 */
		@Source("arrow-redo-icon_24d.png")
		@ImageResource.ImageOptions(flipRtl = true)
		ImageResource redoIcon();
}
	
	/**
	 * Image bundle created through GWT.create in the constructor; its search and redo icons are
	 * drawn on the submit and reset buttons.
	 */
	private final Resources resources;
	
	/**
	 * Shown at the left of the bottom button row.
	 */
	private Label autoCompleteHint;
	
	// Name of the job.
	private TextBox jobName;
	// Text area containing the text introduced by user.
	private ObdavanAdqlEditor queryArea;
	// Output format list
	private ClientListBox outputFormat;
	// Button used for submission.
	private Button submit;
	// Button used for resetting the form.
	private Button resetForm;
	
	/**
	 * Shown centred by showQueryExamples; it is handed to its own presenter through
	 * getQueryExamplesDialog.
	 */
	private DialogQueryExamples dialogQueryExamples;
	// Query examples anchor.
	private Anchor queryExamplesAnchor;

	/**
	 * Read once, in the constructor. While it is false, the output-format list is built but left
	 * out of the button row, and getOutputFormatList still returns it with votable selected.
	 */
	private boolean showOutputFormat = false;
	
	/**
	 * parentElementId prefixes every element id, and appTitle is passed only to the examples
	 * dialog. All widgets are built and assembled before initWidget, which must come last.
	 */
	public QueryPanel(String parentElementId, String appTitle) {
		resources = GWT.create(Resources.class);
		
		autoCompleteHint = new Label("Ctrl+Space for query autocompletion");
		
		// Setting the elementID
		dialogQueryExamples = new DialogQueryExamples(parentElementId + GWT_BASE_ID, appTitle);
		// The dialog gets the same prefix for its inner ids, and its own element id is set here
		// after construction.
		dialogQueryExamples.getElement().setId(parentElementId + GWT_BASE_ID +
				"DialogQueryExamples-dialogQueryExamples");
		
		queryExamplesAnchor = new Anchor("Query examples");
		queryExamplesAnchor.getElement().setId(parentElementId + GWT_BASE_ID + "Anchor-queryExamplesAnchor");
		queryExamplesAnchor.setTitle("Click to obtain ADQL query examples");
		//Main panel for Query Panel.
		final DockLayoutPanel mainPanel = new DockLayoutPanel(Unit.PX);
		// 1em margin on all four sides of the whole form.
		mainPanel.getElement().getStyle().setMargin(1d, Unit.EM);

		
		// Query text area //
		queryArea = new ObdavanAdqlEditor(parentElementId + GWT_BASE_ID) {
			// The submit field is assigned further down in this constructor. The override only
			// runs on user input after construction, so by then the button exists.
			@Override
			public void submit() {
				// Ctrl+Enter in the editor submits the query as the submit button does.
				submit.click();
			}
		};
		queryArea.getElement().setId(parentElementId + GWT_BASE_ID + "ObdavanAdqlEditor-queryArea");
		queryArea.getElement().addClassName("tapgui-genericRoundBorder");
		// The editor starts empty; refreshEditor repeats this refresh call on demand.
		queryArea.setValue("");
		queryArea.refresh();
		queryArea.setTitle("Type a query to be executed as a job");

		// Job name panel //
		jobName = new TextBox();
		jobName.getElement().setId(parentElementId + GWT_BASE_ID + "TextBox-jobName"); // This is given an ID ..
		final Label jobNameLabel = new Label("Job name: ");
		jobNameLabel.setTitle("Type a job name to identify your job easily");
		final HorizontalPanel jobNamePanel = new HorizontalPanel();
		jobNamePanel.setSpacing(7);
		jobNamePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		jobNamePanel.add(jobNameLabel);
		jobNamePanel.add(jobName);
		jobNamePanel.getElement().getStyle().setMarginBottom(5d, Unit.PX);

		// Query examples panel //
		final HorizontalPanel queryExamplesPanel = new HorizontalPanel();
		queryExamplesPanel.setSpacing(7);
		queryExamplesPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		queryExamplesPanel.add(queryExamplesAnchor);
		
		// North tile
		final DockLayoutPanel northPanel = new DockLayoutPanel(Unit.PX);
		// The job-name row gets 300px on the left and the examples link 120px on the right; the
		// centre of this inner dock stays empty.
		northPanel.addWest(jobNamePanel, 300d);
		northPanel.addEast(queryExamplesPanel, 120d);//@HARD_CODED
		
		
		// A fixed 40px top strip. The south strip below is also 40px, and the editor takes
		// whatever height is left.
		mainPanel.addNorth(northPanel, 40d);
		

		

		// Output format panel //
		outputFormat = new ClientListBox();
		outputFormat.getElement().setId(parentElementId + GWT_BASE_ID + "ClientListBox-outputFormat");
		// Available formats.
		outputFormat.addItem(UwsConstants.OutputFormat.votable.name());
		outputFormat.addItem(UwsConstants.OutputFormat.json.name());
		outputFormat.addItem(UwsConstants.OutputFormat.csv.name());
		outputFormat.setSelectedIndex(0);
		final Label outputFormatLabel = new Label("Output format: ");
		final HorizontalPanel outputFormatPanel = new HorizontalPanel();
		outputFormatPanel.setSpacing(7);
		outputFormatPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		outputFormatPanel.add(outputFormatLabel);
		outputFormatPanel.add(outputFormat);

		submit = TapGuiGraphicUtils.createButton("Submit Query", new Image(resources.searchIcon()));
		submit.getElement().setId(parentElementId + GWT_BASE_ID + "Button-submit"); // This is given an ID ..
		resetForm = TapGuiGraphicUtils.createButton("Reset Form",
				new Image(resources.redoIcon()));
		resetForm.getElement().setId(parentElementId + GWT_BASE_ID + "Button-resetForm"); // This is given an ID ..


		// Fixed 10x5px spacers that separate widgets in the button row.
		final SimplePanel sp = new SimplePanel();
		sp.setSize("10px", "5px");

		final SimplePanel sp3 = new SimplePanel();
		sp3.setSize("10px", "5px");

		final HorizontalPanel hPanelButtons = new HorizontalPanel();
		// add output format list.
		if(showOutputFormat){
			hPanelButtons.add(outputFormatPanel);
			hPanelButtons.add(sp);
		}
		hPanelButtons.add(autoCompleteHint);
		
		// Add reset and submit buttons.
		hPanelButtons.add(resetForm);
		hPanelButtons.add(sp3);
		hPanelButtons.add(submit);

		hPanelButtons.setCellHorizontalAlignment(autoCompleteHint, HasHorizontalAlignment.ALIGN_LEFT);
		hPanelButtons.setCellHorizontalAlignment(sp, HasHorizontalAlignment.ALIGN_RIGHT);
		hPanelButtons.setCellHorizontalAlignment(resetForm, HasHorizontalAlignment.ALIGN_RIGHT);
		hPanelButtons.setCellHorizontalAlignment(submit, HasHorizontalAlignment.ALIGN_RIGHT);
		hPanelButtons.setCellVerticalAlignment(submit, HasVerticalAlignment.ALIGN_MIDDLE);
		hPanelButtons.setCellVerticalAlignment(resetForm,
				HasVerticalAlignment.ALIGN_MIDDLE);
		
		// Pins the submit cell to 50px wide.
		hPanelButtons.setCellWidth(submit, "50px"); // Harcoded ! It's just to move it a little to the left.
		hPanelButtons.setSize("100%", "100%");
		
		final HorizontalPanel hPanelSouth = new HorizontalPanel();
		hPanelSouth.add(hPanelButtons);
		// At 95% width with right alignment, the button row ends short of the right edge.
		hPanelSouth.setSize("95%", "100%");   // HARDCODED! It's just to move the buttons a little to the left
		hPanelSouth.setCellHorizontalAlignment(hPanelButtons, HasHorizontalAlignment.ALIGN_RIGHT);
		
		mainPanel.addSouth(hPanelSouth, 40d);
		// DockLayoutPanel requires the centre widget to be added after every edge widget. Moving
		// this add above addNorth or addSouth would make those calls fail.
		mainPanel.add(queryArea);

		initWidget(mainPanel);
	}

	public void refreshEditor() {
		queryArea.refresh();
	}


	/**
	 * Gets the submit button.
	 * 
	 * @return submit button
	 */
	public HasClickHandlers getSubmitButton() {
		// Typed as HasClickHandlers, so callers can only register handlers and not reconfigure the
		// button.
		return submit;
	}

	/**
	 * Gets the reset button.
	 * 
	 * @return reset button
	 */
	public HasClickHandlers getResetButton() {
		return resetForm;
	}

	/**
	 * @see QueryPresenter.View#getJobName()
	 */
	public String getJobName() {
		return jobName.getValue();
	}
	
	/**
	 * @see QueryPresenter.View#setJobName(String)
	 */
	public void setJobName(String jname) {
		// A null name clears the box instead of being passed to setValue.
		if(jname == null) {
			jobName.setValue("");
		} else {
			jobName.setValue(jname);
		}
	}

	/**
	 * @see QueryPresenter.View#getAdqlQuery()
	 */
	public String getAdqlQuery() {
		// Returns the editor text exactly as typed, with no trimming or check for an empty value.
		return queryArea.getValue();
	}
	
	/**
	 * @see QueryPresenter.View#setAdqlQuery(String)
	 */
	public void setAdqlQuery(String query) {
		// Null is mapped to an empty editor, so this method also serves to clear the query.
		if(query == null) {
			queryArea.setValue("");
		} else {
			queryArea.setValue(query);
		}
	}
	

	/**
	 * @see QueryPresenter.View#getOutputFormatList()
	 */
	public ListFunctions getOutputFormatList() {
		// The ClientListBox is exposed through the ListFunctions interface.
		return outputFormat;
	}

	/**
	 * @see QueryPresenter.View#getShowExamplesAnchor()
	 */
	public HasClickHandlers getShowExamplesAnchor() {
		return queryExamplesAnchor;
	}

	/**
	 * @see QueryPresenter.View#showQueryExamples()
	 */
	public void showQueryExamples() {
		dialogQueryExamples.center();
		dialogQueryExamples.show();
	}

	/**
	 * @see QueryPresenter.View#getQueryExamplesDialog()
	 */
	public QueryExamplesPresenter.View getQueryExamplesDialog() {
		return dialogQueryExamples;
	}

	@Override
	public void setTableData(TableData tableData) {
		// Forwards the table metadata to the editor as its ADQL table data source.
		queryArea.setAdqlTableDataSource(tableData);
	}

}
