/*
 * Supplies the cursor handler: one installed with setHandler if set, or else a
 * DefaultCursorHandler built on first use and kept. initialize is called before every return.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.cursor;

public class CursorHandlerFactory
{
    private static CursorHandler defaultHandler;

    private static CursorHandler handler;

    public static CursorHandler getHandler()
    {
        if (handler == null)
        {
            initDefaultHandlerIfRequired();
            defaultHandler.initialize();
            return defaultHandler;
        }
        // initialize also runs for an installed handler, on every call.
        handler.initialize();
        return handler;
    }

    private static synchronized void initDefaultHandlerIfRequired()
    {
        if (defaultHandler == null)
        {
            defaultHandler = new DefaultCursorHandler();
        }
    }

    public static void setHandler(CursorHandler h)
    {
        handler = h;
    }

    public static void setDefaultHandler()
    {
        handler = null;
    }
}
