/*
 * Implements TaskStatusInfoParser by passing the JSON text to
 * DefaultTaskStatusInfo.parseGetTaskStatusInfoJson; initialize does nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

public class DefaultTaskStatusInfoParser implements TaskStatusInfoParser
{

    @Override
    public void initialize()
    {    
    }

    @Override
    public TaskStatusInfo parseGetTaskStatusInfoJson(String jsonStr)
    {
        return DefaultTaskStatusInfo.parseGetTaskStatusInfoJson(jsonStr);
    }

}
