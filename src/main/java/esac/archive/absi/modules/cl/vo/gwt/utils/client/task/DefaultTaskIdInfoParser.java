/*
 * Implements TaskIdInfoParser by handing the JSON text to DefaultTaskIdInfo's JSON.parse overlay;
 * initialize has nothing to set up.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

public class DefaultTaskIdInfoParser implements TaskIdInfoParser
{

    @Override
    public void initialize()
    {    
    }

    @Override
    public TaskIdInfo parseGetTaskIdJson(String jsonStr)
    {
        return DefaultTaskIdInfo.parseGetTaskIdJson(jsonStr);
    }
    
}
