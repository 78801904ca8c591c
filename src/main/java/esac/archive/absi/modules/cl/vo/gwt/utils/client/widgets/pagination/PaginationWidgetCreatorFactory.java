/*
 * Hands out the pagination widget creator: the one given to setHandler, or else a
 * DefaultPaginationWidgetCreator built when first needed. initialize runs on every getHandler, so
 * the creator must cope with repeated calls.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

public class PaginationWidgetCreatorFactory {

	private static PaginationWidgetCreator defaultHandler;

	private static PaginationWidgetCreator handler;

	public static PaginationWidgetCreator getHandler() {
		if (handler == null) {
			initDefaultHandlerIfRequired();
			defaultHandler.initialize();
			return defaultHandler;
		}
		handler.initialize();
		return handler;
	}

	private static synchronized void initDefaultHandlerIfRequired() {
		if (defaultHandler == null) {
			defaultHandler = new DefaultPaginationWidgetCreator();
		}
	}

	public static void setHandler(PaginationWidgetCreator h) {
		handler = h;
	}

	public static void setDefaultHandler() {
		handler = null;
	}
}
