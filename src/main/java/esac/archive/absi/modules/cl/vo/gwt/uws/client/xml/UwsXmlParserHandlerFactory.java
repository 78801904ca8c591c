package esac.archive.absi.modules.cl.vo.gwt.uws.client.xml;

public class UwsXmlParserHandlerFactory {

	private static UwsXmlParserHandler defaultHandler;

	private static UwsXmlParserHandler handler;

	/**
	 * A handler set through setHandler takes precedence. Otherwise a lazily created default
	 * parser is returned. initialize runs on every call.
	 */
	public static UwsXmlParserHandler getHandler() {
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
			defaultHandler = new DefaultUwsXmlParserHandler();
		}
	}

	public static void setHandler(UwsXmlParserHandler h) {
		handler = h;
	}

	/**
	 * The default parser is used again from the next getHandler call.
	 */
	public static void setDefaultHandler() {
		handler = null;
	}
}
