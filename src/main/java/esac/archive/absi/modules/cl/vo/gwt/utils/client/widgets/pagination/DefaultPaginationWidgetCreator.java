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
	public PaginationWidget create(String baseId){
		// Uses the default page size of 15 and hides the page information.
		return new DefaultPaginationWidget(baseId);
	}

	/**
	 * @see PaginationWidgetCreator#create(String, int)
	 */
	@Override
	public PaginationWidget create(String baseId, int pageSize) {
		return new DefaultPaginationWidget(baseId, pageSize);
	}

	/**
	 * @see PaginationWidgetCreator#create(String, boolean)
	 */
	@Override
	public PaginationWidget create(String baseId, boolean showPageInfo) {
		return new DefaultPaginationWidget(baseId, showPageInfo);
	}

	/**
	 * @see PaginationWidgetCreator#create(String, int, boolean)
	 */
	@Override
	public PaginationWidget create(String baseId, int pageSize, boolean showPageInfo) {
		return new DefaultPaginationWidget(baseId, pageSize, showPageInfo);
	}

}
