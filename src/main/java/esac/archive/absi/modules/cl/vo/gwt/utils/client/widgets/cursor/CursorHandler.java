/*
 * Sets the mouse cursor shape; CursorHandlerFactory initializes it before each hand-out.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.cursor;

import com.google.gwt.dom.client.Style;

public interface CursorHandler
{
    void initialize();

    void showCursor(Style.Cursor type);
}
