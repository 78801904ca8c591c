package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

/**
 * The id of a server task, or its error. Implemented by a JavaScriptObject, so it shares no
 * super-interface with TaskStatusInfo.
 */
public interface TaskIdInfo
{
    String getId();

    String getError();

    boolean hasError();

    void initialize();
}
