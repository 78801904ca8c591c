/*
 * Hands out the date/time handler: the one set with setHandler if there is one, or else a
 * DefaultDateTimeHandler that is created on first need and kept. Whichever is returned is
 * initialized again on every getHandler call.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.datetime;

public class DateTimeHandlerFactory {

	private static DateTimeHandler defaultHandler;

	private static DateTimeHandler handler;

	public static DateTimeHandler getHandler() {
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
			defaultHandler = new DefaultDateTimeHandler();
		}
	}

	public static void setHandler(DateTimeHandler h) {
		handler = h;
	}

	public static void setDefaultHandler() {
		handler = null;
	}
}
