/*
 * Contract that MessageDialogHandlerFactory hands out for error and information dialogs;
 * DefaultMessageDialogHandler is one implementation, and it draws each call as a modal GWT dialog.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDeleteDialogCallback;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDialogCallback;

/**
 * Shows messages, and asks for confirmations, in dialogs. Messages may hold HTML such as "<br/>".
 */
public interface MessageDialogHandler
{
    /**
     * Returns at once; the callback hears the answer.
     */
    boolean showConfirmMessage(String message, MessageConfirmDialogCallback callback);

    /**
     * Width and height are CSS lengths such as "400px"; the default implementation sets them on
     * the message area and skips a null one.
     */
    boolean showConfirmMessage(String message, MessageConfirmDialogCallback callback, String width, String height);

    boolean showConfirmDeleteMessage(String message, MessageConfirmDeleteDialogCallback callback);

    boolean showConfirmDeleteMessage(String message, MessageConfirmDeleteDialogCallback callback, String width, String height);

    void showSmallMessage(String message);

    void showSmallMessage(String title, String message);

    void showMessage(String message);

    void showMessage(String title, String message);

    void showMessage(String message, String width, String height);

    void showMessage(String title, String message, String width, String height);

    /**
     * MessageDialogHandlerFactory calls this on every get, not just once, so an implementation
     * must cope with repeated calls.
     */
    void initialize();
}
