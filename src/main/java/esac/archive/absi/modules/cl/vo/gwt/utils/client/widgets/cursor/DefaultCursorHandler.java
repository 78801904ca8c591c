/*
 * Sets the CSS cursor shown over the page by writing it to the style of the document body; the
 * static overload does the same for any given element.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.cursor;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.RootPanel;

public class DefaultCursorHandler implements CursorHandler
{

    @Override
    public void initialize() 
    {
    }

    @Override
    public void showCursor(Style.Cursor type)
    {
        showCursor (RootPanel.getBodyElement(), type);
    }
    
    
    /**
     * Because it is static, this can set the cursor on a single element without a handler
     * instance.
     */
    static public void showCursor(Element e, Style.Cursor type)
    {
        Style s = e.getStyle();
        s.setCursor(type);
    }
}
