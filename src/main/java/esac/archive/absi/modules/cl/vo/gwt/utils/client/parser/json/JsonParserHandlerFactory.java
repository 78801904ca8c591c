/*
 * Gives out the JSON parser in use: the one passed to setHandler, or else a
 * DefaultJsonParserHandler that is made once and reused. initialize is called before each return.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.parser.json;

public class JsonParserHandlerFactory {

	private static JsonParserHandler defaultHandler;

	private static JsonParserHandler handler;

	public static JsonParserHandler getHandler() {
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
			defaultHandler = new DefaultJsonParserHandler();
		}
	}

	public static void setHandler(JsonParserHandler h) {
		handler = h;
	}

	public static void setDefaultHandler() {
		// The default instance survives a setHandler, so switching back reuses it.
		handler = null;
	}
}
