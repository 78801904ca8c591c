package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;

/**
 * Pagination widget with previous/next buttons and optional page information.
 */
public class DefaultPaginationWidget extends Composite implements
		PaginationWidget {
	
	/** Default page size for this widget */
	public static final int DEFAULT_PAGE_SIZE = 15;

	/**
	 * Resources used for the DefaultPaginationWidget.
	 */
	public interface Resources extends ClientBundle {
		
		@Source("Arrow-Back-2-icon.png")
		ImageResource prevIcon();
		
		@Source("Arrow-Next-2-icon.png")
		ImageResource nextIcon();
	}
	
	/**
	 * Resources are a {@link com.google.gwt.resources.client.ClientBundle} of
	 * the resources that this widget contains.
	 */
	private final Resources resources = GWT.create(Resources.class);

	/** Button to go to next page */
	private PushButton nextButton;

	/** Button to go to previous page */
	private PushButton prevButton;
	
	/** The total number of results in the query */
	private Label numResultsLabel;
	
	/** The total number of pages */
	private Label numPagesLabel;
	
	/** The current page label */
	private Label currentPageLabel;
	
	/** The page size **/
	private int pageSize;
	
	/** The number of pages loaded and the current page */
	private int maxPage, currentPage;

	/**
	 * Constructor
	 * 
	 */
	public DefaultPaginationWidget(String baseId){
		// Defaults to DEFAULT_PAGE_SIZE rows per page and hides the results and page counters.
		this(baseId, false);
	}

	/**
	 * Constructor
	 * 
	 * @param pageSize
	 */
	public DefaultPaginationWidget(String baseId, int pageSize){
		this(baseId, pageSize, false);
	}

	/**
	 * Constructor
	 */
	public DefaultPaginationWidget(String baseId, boolean showPageInfo){
		this(baseId, DEFAULT_PAGE_SIZE, showPageInfo);
	}

	/**
	 * Constructor
	 * 
	 * @param pageSize
	 */
	public DefaultPaginationWidget(String baseId, int pageSize, boolean showPageInfo){
		// pageSize must be positive, since setNumTotalResults divides by it and the button states
		// compare against it.
		super();
		// Save the page size
		this.pageSize = pageSize;
		// Initialize the view
		this.initView(baseId, showPageInfo);
		// Runs after initView because it writes to the labels and buttons created there. It leaves
		// the widget on page 0 with both buttons disabled.
		this.reset();
	}

	/**
	 * Builds the view
	 */
	private void initView(String baseId, boolean showPageInfo){

		// PushButton to go to next page
		Image nextImage = new Image(this.resources.nextIcon());
		this.nextButton = new PushButton(nextImage);
		this.nextButton.getElement().setId(baseId + "DefaultPaginationWidget-PushButton-next");
		this.nextButton.setTitle("Next page");
		
		// PushButton to go to previous page
		Image prevImage = new Image(this.resources.prevIcon());
		this.prevButton = new PushButton(prevImage);
		this.prevButton.getElement().setId(baseId + "DefaultPaginationWidget-PushButton-prev");
        this.prevButton.setTitle("Prev. page");
		
		// Panel to hold everything
		HorizontalPanel hp = new HorizontalPanel();
		hp.setSpacing(4);
		hp.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
		hp.setVerticalAlignment(HorizontalPanel.ALIGN_MIDDLE);

		// Disable next and prev buttons
		this.nextButton.setEnabled(false);
		this.prevButton.setEnabled(false);

		// Initialize data
		Label numResultsLabelMsg = new Label("Results");
		Label pagLabelInit = new Label("(Pag. ");
		Label pagLabelOf = new Label(" of ");
		Label pagLabelEnd = new Label(")");
		this.numResultsLabel = new Label("0");
		this.numPagesLabel = new Label("0");
		this.currentPageLabel = new Label("0");
		
		// Number of result info
		HorizontalPanel hpNumResults = new HorizontalPanel();
		hpNumResults.setSpacing(4);
		hpNumResults.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
		hpNumResults.setVerticalAlignment(HorizontalPanel.ALIGN_MIDDLE);
		hpNumResults.add(numResultsLabelMsg);
		hpNumResults.add(this.numResultsLabel);
		hpNumResults.add(pagLabelInit);
		hpNumResults.add(this.currentPageLabel);
		hpNumResults.add(pagLabelOf);
		hpNumResults.add(this.numPagesLabel);
		hpNumResults.add(pagLabelEnd);

		// Add the info to the horizontal panel
		if (showPageInfo) {
			hp.add(hpNumResults);
		}

		// Add buttons
		hp.add(this.prevButton);
		hp.add(this.nextButton);

		// All composites must call initWidget() in their constructors.
		initWidget(hp);
	}

	/**
	 * Sets the number of total results in the search
	 * @param totalResults
	 */
	public void setNumTotalResults(int totalResults){
		
		// Show the number of pages and number of results on the correct labels
		this.numPagesLabel.setText((totalResults + pageSize - 1) / pageSize + "");
		this.numResultsLabel.setText(totalResults + "");
	}
	
	/**
	 * Updates this widget depending on the page we are in
	 * 
	 * @param pageMovement
	 * @param currentResults
	 */
	public void update(PageMovement pageMovement, int currentResults){

		// Any movement other than Next or Prev keeps the page and button state and only refreshes
		// the page label.
		switch (pageMovement) {
		
		// We want to get the next page of results
		case Next:
			this.setNextPage(currentResults);
			break;
			
		// We want to get the previous page of results
		case Prev:
			this.setPrevPage();
			break;
		
		default:
			// Do nothing
			break;
		}
		
		// Show the current page
		this.currentPageLabel.setText(currentPage + "");

	}

	/**
	 * Configure widget to show a next page of results
	 */
	private void setNextPage(int currentResults){
		
		// Update the current and max pages
		this.currentPage++;
		// maxPage counts only pages that returned rows, so an empty page does not widen the range
		// Next can return to. Next is enabled only after a full page, because a shorter page is
		// taken as the last one.
		if (currentResults > 0){
			this.maxPage++;
		}
		
		// Compute the button mode
		this.nextButton.setEnabled(currentResults >= pageSize);
		this.prevButton.setEnabled(currentPage > 1);
	}
	
	/**
	 * Configure widget to show a previous pages of results
	 */
	private void setPrevPage(){

		// Update the current page
		this.currentPage--;
		// Page 1 is the floor, so repeated Prev movements never reach page 0 or below.
		if (this.currentPage < 1){
			this.currentPage = 1;
		}
		
		// Compute the button mode
		this.nextButton.setEnabled(this.maxPage > this.currentPage);
		// Next stays enabled while pages already loaded lie ahead of the current one. Prev stays
		// enabled only above page 1.
		this.prevButton.setEnabled(this.currentPage > 1);
		
	}
	
	@Override
	public HasClickHandlers getNextButton() {
		return this.nextButton;
	}

	@Override
	public HasClickHandlers getPrevButton() {
		return this.prevButton;
	}

	@Override
	public int getCurrentPage() {
		return this.currentPage;
	}
	
	/**
	 * Returns the offset to initiate the following query
	 * @param pageMovement
	 * @return
	 */
	public int getOffset(PageMovement pageMovement){
		// Reads currentPage as it stands before update() applies the movement. With a page size of
		// 15 on page 2, Next gives 30, Prev gives 0, and any other movement gives 15, the start of
		// the current page.
		int p;
		switch (pageMovement) {
		case Next:
			return currentPage * pageSize;
		case Prev:
			// On page 1 or after reset (page 0) this would be negative, so it is clamped to 0.
			p = (currentPage - 2);
			if (p < 0) p = 0;
			return p * pageSize;
		default:
			// After reset currentPage is 0, and the clamp keeps the offset at 0.
			p = (currentPage - 1);
			if (p < 0) p = 0;
			return p * pageSize;
		}
	}
	
	/**
	 * Gets the limit for a DB query
	 */
	public int getLimit(){
		return this.pageSize;
	}
	
	/**
	 * Resets the widget
	 */
	public void reset(){
		// Clears the counters as well as the labels, so the next Next movement starts again at
		// page 1 with offset 0.
		this.maxPage = 0;
		this.currentPage = 0;
		this.currentPageLabel.setText(currentPage + "");
		this.numPagesLabel.setText(this.maxPage + "");
		this.setNumTotalResults(0);
		this.nextButton.setEnabled(false);
		this.prevButton.setEnabled(false);
	}
}
