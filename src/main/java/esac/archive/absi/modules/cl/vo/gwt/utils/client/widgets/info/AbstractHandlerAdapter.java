/*
 * Base MessageDialogHandler whose dialog methods all throw RuntimeException("Not available") and
 * whose initialize does nothing. A subclass overrides just the dialogs it can show, and a call to
 * any other dialog fails loudly at runtime rather than showing nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDeleteDialogCallback;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDialogCallback;

public abstract class AbstractHandlerAdapter implements MessageDialogHandler
{
    /**
     * The boolean is never returned here and the callback is never invoked; any confirm support
     * must come from an override.
     */
    @Override
    public boolean showConfirmMessage(String message, MessageConfirmDialogCallback callback)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public boolean showConfirmMessage(String message,  MessageConfirmDialogCallback callback, String width, String height)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public boolean showConfirmDeleteMessage(String message, MessageConfirmDeleteDialogCallback callback)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public boolean showConfirmDeleteMessage(String message, MessageConfirmDeleteDialogCallback callback, String width, String height)
    {
        throw new RuntimeException("Not available");
    }
    
    
    /**
     * The small-message variants, like the other dialogs, must be overridden before callers may
     * use them.
     */
    @Override
    public void showSmallMessage(String message)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public void showSmallMessage(String title, String message)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public void showMessage(String message)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public void showMessage(String title, String message)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public void showMessage(String message, String width, String height)
    {
        throw new RuntimeException("Not available");
    }
    
    @Override
    public void showMessage(String title, String message, String width, String height)
    {
        throw new RuntimeException("Not available");
    }
    
    /**
     * The only member here that does not throw, so subclasses that need no setup can leave it as
     * it is.
     */
    @Override
    public void initialize() { }
    
}
