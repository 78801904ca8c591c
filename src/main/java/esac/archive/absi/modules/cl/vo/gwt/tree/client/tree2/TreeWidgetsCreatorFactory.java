package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

public class TreeWidgetsCreatorFactory {

	private static TreeWidgetsCreator defaultHandler;

	private static TreeWidgetsCreator handler;


	/**
	 * A creator set through setHandler takes precedence. Otherwise a lazily created
	 * DefaultTreeWidgetsCreator is returned. initialize runs on every call.
	 */
	public static TreeWidgetsCreator getHandler() {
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
			defaultHandler = new DefaultTreeWidgetsCreator();
		}
	}

	public static void setHandler(TreeWidgetsCreator h) {
		handler = h;
	}

	/**
	 * The default creator is used again from the next getHandler call.
	 */
	public static void setDefaultHandler() {
		handler = null;
	}
}
