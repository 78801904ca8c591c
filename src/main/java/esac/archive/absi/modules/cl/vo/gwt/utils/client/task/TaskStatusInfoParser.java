/*
 * Parses the server's task-status JSON reply into a TaskStatusInfo.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

public interface TaskStatusInfoParser
{
    void initialize();

    /**
     * @param jsonStr {"id":...,"value":"...","error":...}
     */
    TaskStatusInfo parseGetTaskStatusInfoJson(String jsonStr);
}
