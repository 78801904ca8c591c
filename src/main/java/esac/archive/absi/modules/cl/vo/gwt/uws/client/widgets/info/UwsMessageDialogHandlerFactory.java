package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info;

public class UwsMessageDialogHandlerFactory {

	private static UwsMessageDialogHandler defaultErrorHandler;

	private static UwsMessageDialogHandler errorHandler;

	/**
	 * A handler set through setErrorHandler takes precedence. Otherwise a lazily created default
	 * handler is returned. initialize runs on every call.
	 */
	public static UwsMessageDialogHandler getErrorHandler() {
		if (errorHandler == null) {
			initDefaultErrorHandlerIfRequired();
			defaultErrorHandler.initialize();
			return defaultErrorHandler;
		}
		errorHandler.initialize();
		return errorHandler;
	}

	private static synchronized void initDefaultErrorHandlerIfRequired() {
		if (defaultErrorHandler == null) {
			defaultErrorHandler = new DefaultUwsMessageDialogHandler();
		}
	}

	public static void setErrorHandler(UwsMessageDialogHandler h) {
		errorHandler = h;
	}

	/**
	 * The default handler is used again from the next getErrorHandler call.
	 */
	public static void setDefaultErrorHandler() {
		errorHandler = null;
	}
}
