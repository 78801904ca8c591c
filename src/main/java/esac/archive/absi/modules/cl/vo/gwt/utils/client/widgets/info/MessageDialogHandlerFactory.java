/*
 * Hands out one handler for errors and one for information messages. Each is either set by the
 * application or a DefaultMessageDialogHandler built when first needed. Both getters follow the
 * same path: use the set handler if there is one, otherwise build both defaults together, and call
 * initialize on whichever is returned before handing it out. setDefaultHandler clears the set
 * handlers so that the defaults come back.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.DefaultMessageDialogHandler;

/**
 * Handlers for error messages and for information messages and confirmations.
 */
public class MessageDialogHandlerFactory
{
    private static MessageDialogHandler defaultErrorHandler;

    private static MessageDialogHandler defaultInfoHandler;

    /**
     * While null, getErrorHandler falls back to defaultErrorHandler; setErrorHandler(null) has the
     * same effect.
     */
    private static MessageDialogHandler errorHandler;

    private static MessageDialogHandler infoHandler;

    public static MessageDialogHandler getErrorHandler()
    {
        if (errorHandler == null)
        {
            initDefaultHandlersIfRequired();
            defaultErrorHandler.initialize();
            return defaultErrorHandler;
        }
        errorHandler.initialize();
        return errorHandler;
    }

    public static MessageDialogHandler getInfoHandler()
    {
        if (infoHandler == null)
        {
            initDefaultHandlersIfRequired();
            defaultInfoHandler.initialize();
            return defaultInfoHandler;
        }
        infoHandler.initialize();
        return infoHandler;
    }

    private static synchronized void initDefaultHandlersIfRequired()
    {
        // Testing one field is enough: both defaults are assigned together here, and no other code
        // assigns them.
        if (defaultErrorHandler == null)
        {
            defaultErrorHandler = new DefaultMessageDialogHandler("Error-", "ERROR");
            defaultInfoHandler = new DefaultMessageDialogHandler("Info-", "INFORMATION");
        }
    }

    public static void setErrorHandler(MessageDialogHandler h)
    {
        errorHandler = h;
    }

    public static void setInfoHandler(MessageDialogHandler h)
    {
        infoHandler = h;
    }

    /**
     * The default handlers are used again from the next call.
     */
    public static void setDefaultHandler()
    {
        errorHandler = null;
        infoHandler = null;
    }
}
