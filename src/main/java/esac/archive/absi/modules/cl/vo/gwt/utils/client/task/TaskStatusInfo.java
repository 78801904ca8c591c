package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

/**
 * The status of a server task: its id, its value (a progress) or its error. Implemented by a
 * JavaScriptObject, so it shares no super-interface with TaskIdInfo.
 */
public interface TaskStatusInfo
{
    String getError();

    boolean hasError();

    String getId();

    String getValue();

    int getValueAsInt();

    void initialize();
}
