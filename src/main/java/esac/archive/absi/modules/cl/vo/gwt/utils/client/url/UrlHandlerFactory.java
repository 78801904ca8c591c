/*
 * Returns the URL encoder in use: a handler given to setHandler, or else a DefaultUrlHandler
 * created once on first need. initialize runs on each getHandler call.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.url;

public class UrlHandlerFactory 
{
    private static UrlHandler defaultHandler;

    private static UrlHandler handler;

    public static UrlHandler getHandler()
    {
        if (handler == null)
        {
            initDefaultHandlerIfRequired();
            defaultHandler.initialize();
            return defaultHandler;
        }
        handler.initialize();
        return handler;
    }

    private static synchronized void initDefaultHandlerIfRequired()
    {
        // The check runs inside the synchronized method, so only one default is created.
        if (defaultHandler == null)
        {
            defaultHandler = new DefaultUrlHandler();
        }
    }

    public static void setHandler(UrlHandler h)
    {
        handler = h;
    }

    public static void setDefaultHandler()
    {
        handler = null;
    }
}
