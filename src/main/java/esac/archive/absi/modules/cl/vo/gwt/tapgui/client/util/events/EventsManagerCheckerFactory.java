/*
 * Chooses the checker EventsManager starts. A handler set through setHandler wins; otherwise a
 * lazily created default is returned. setDefaultHandler clears the custom handler.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

public class EventsManagerCheckerFactory {

private static EventsManagerChecker defaultHandler;
	
	private static EventsManagerChecker handler;
	
	
	/**
	 * initialize runs on every call, not only when the checker is created.
	 */
	public static EventsManagerChecker getHandler() {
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
			defaultHandler = new DefaultEventsManagerChecker();
		}
	}
	
	public static void setHandler(EventsManagerChecker h) {
		handler = h;
	}
	
	public static void setDefaultHandler() {
		handler = null;
	}
}
