/*
 * Picks the TaskStatusInfoParser: the handler from setHandler when it is not null, or else a
 * lazily made DefaultTaskStatusInfoParser that is kept from then on. Both paths call initialize
 * before returning.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

public class TaskStatusInfoParserFactory
{
    private static TaskStatusInfoParser defaultHandler;

    private static TaskStatusInfoParser handler;

    public static TaskStatusInfoParser getHandler()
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
        if (defaultHandler == null)
        {
            defaultHandler = new DefaultTaskStatusInfoParser();
        }
    }

    public static void setHandler(TaskStatusInfoParser h)
    {
        // Passing null has the same effect as setDefaultHandler.
        handler = h;
    }

    public static void setDefaultHandler()
    {
        handler = null;
    }
}
