package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

/**
 * Creates pagination widgets; ids start with suffixId.
 */
public interface PaginationWidgetCreator {

	void initialize();

	PaginationWidget create(String suffixId);

	PaginationWidget create(String suffixId, int pageSize);

	PaginationWidget create(String suffixId, boolean showPageInfo);

	PaginationWidget create(String suffixId, int pageSize, boolean showPageInfo);

}
