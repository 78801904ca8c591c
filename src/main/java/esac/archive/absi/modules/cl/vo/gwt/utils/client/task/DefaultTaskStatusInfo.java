/*
 * Overlay type that views a parsed task status JSON object and exposes its id, error and value
 * properties. parseGetTaskStatusInfoJson runs JSON.parse, and getValueAsInt converts the textual
 * value for callers that want a number.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

import com.google.gwt.core.client.JavaScriptObject;

public class DefaultTaskStatusInfo extends JavaScriptObject implements TaskStatusInfo
{

    protected DefaultTaskStatusInfo()
    {

    }

    @Override
    public final native String  getError() /*-{
        return this.error;
    }-*/;
    
    /**
     * An error that is null or an empty string counts as success.
     */
    @Override
    public final boolean hasError()
    {
        String error = getError();
        return error != null && !"".equals(error);
    }
    
    @Override
    public final native String  getId() /*-{
        return this.id;
    }-*/;

    @Override
    public final native String getValue() /*-{
        return this.value;
    }-*/;    
    
    /**
     * Parses the value as a decimal int. Text that parseInt rejects, such as "12.5" or "abc",
     * yields 0, so a failure cannot be told apart from a real value of "0".
     */
    @Override
    public final int getValueAsInt()
    {
        String value = getValue();
        try
        {
        	return Integer.parseInt(value);
        	
        }
        catch ( java.lang.NumberFormatException nfe )
        {
        	return 0;
        }
    }

    public final static native DefaultTaskStatusInfo parseGetTaskStatusInfoJson(String jsonStr) /*-{
        return JSON.parse(jsonStr);
    }-*/;

    @Override
    public final void initialize() { }
     
}
