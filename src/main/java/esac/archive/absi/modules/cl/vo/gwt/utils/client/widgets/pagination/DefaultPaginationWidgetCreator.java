package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

/**
 * Default creator fo the default pagination widget
 */
public class DefaultPaginationWidgetCreator implements PaginationWidgetCreator {

	/**
	 * Holds no state. Each create call returns a new, independent widget.
	 */
	public DefaultPaginationWidgetCreator(){
	}

	/**
	 * @see PaginationWidgetCreator#initialize()
	 */
	public void initialize() {
		// Do nothing
	}
	
	/**
	 * @see PaginationWidgetCreator#create(String)
	 */
	public PaginationWidget create(String suffixId){
		// Uses the default page size of 15 and hides the page information.
		return new DefaultPaginationWidget(suffixId);
	}

	/**
	 * @see PaginationWidgetCreator#create(String, int)
	 */
	@Override
	public PaginationWidget create(String suffixId, int pageSize) {
		return new DefaultPaginationWidget(suffixId, pageSize);
	}

	/**
	 * @see PaginationWidgetCreator#create(String, boolean)
	 */
	@Override
	public PaginationWidget create(String suffixId, boolean showPageInfo) {
		return new DefaultPaginationWidget(suffixId, showPageInfo);
	}

	/**
	 * @see PaginationWidgetCreator#create(String, int, boolean)
	 */
	@Override
	public PaginationWidget create(String suffixId, int pageSize, boolean showPageInfo) {
		return new DefaultPaginationWidget(suffixId, pageSize, showPageInfo);
	}

}
