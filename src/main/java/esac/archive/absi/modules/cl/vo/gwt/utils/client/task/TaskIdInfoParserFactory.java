/*
 * Returns the TaskIdInfoParser to use. One installed with setHandler wins; otherwise a
 * DefaultTaskIdInfoParser is built on the first request and kept for later calls.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

public class TaskIdInfoParserFactory
{
    private static TaskIdInfoParser defaultHandler;

    private static TaskIdInfoParser handler;

    public static TaskIdInfoParser getHandler()
    {
        if (handler == null)
        {
            initDefaultHandlerIfRequired();
            defaultHandler.initialize();
            return defaultHandler;
        }
        // Runs on every call, not only the first, so initialize has to cope with being repeated.
        handler.initialize();
        return handler;
    }

    private static synchronized void initDefaultHandlerIfRequired()
    {
        if (defaultHandler == null)
        {
            defaultHandler = new DefaultTaskIdInfoParser();
        }
    }

    public static void setHandler(TaskIdInfoParser h)
    {
        handler = h;
    }

    public static void setDefaultHandler()
    {
        handler = null;
    }
}
