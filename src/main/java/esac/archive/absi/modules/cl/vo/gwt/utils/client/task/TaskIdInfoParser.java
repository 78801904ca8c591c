/*
 * Parses the server's task-id JSON reply into a TaskIdInfo.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

public interface TaskIdInfoParser
{
    void initialize();

    /**
     * @param jsonStr {"id":...,"error":...}
     */
    TaskIdInfo parseGetTaskIdJson(String jsonStr);
}
