/*
 * Builds pagination widgets; the overloads let a caller state the page size, whether page info is
 * shown, both or neither.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

/**
 * Creates pagination widgets; ids start with baseId.
 */
public interface PaginationWidgetCreator {

	void initialize();

	PaginationWidget create(String baseId);

	PaginationWidget create(String baseId, int pageSize);

	PaginationWidget create(String baseId, boolean showPageInfo);

	PaginationWidget create(String baseId, int pageSize, boolean showPageInfo);

}
