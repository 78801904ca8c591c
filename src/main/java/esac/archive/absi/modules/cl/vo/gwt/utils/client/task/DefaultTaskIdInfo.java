/*
 * Overlay type that views a parsed JSON object as a TaskIdInfo and reads its id and error
 * properties directly. parseGetTaskIdJson runs the browser's JSON.parse and returns the result as
 * this type.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.task;

import com.google.gwt.core.client.JavaScriptObject;

public class DefaultTaskIdInfo extends JavaScriptObject implements TaskIdInfo
{

    /**
     * GWT overlay types cannot be created with new; instances come from native code such as
     * parseGetTaskIdJson.
     */
    protected DefaultTaskIdInfo()
    {

    }

    @Override
    public final native String getId() /*-{
        return this.id;
    }-*/;

    @Override
    public final native String  getError() /*-{
        return this.error;
    }-*/;
    
    /**
     * An error that is null or an empty string counts as no error.
     */
    @Override
    public final boolean hasError()
    {
        String error = getError();
        return error != null && !"".equals(error);
    }

    public final static native DefaultTaskIdInfo parseGetTaskIdJson(String jsonStr) /*-{
        return JSON.parse(jsonStr);
    }-*/;
    
    @Override
    public final void initialize() { }
    
}
