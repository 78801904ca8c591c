/*
 * Turns every message and confirmation into a fresh GWT DialogBox. Each public method ends,
 * through the overloads, in the private show, which stacks the HTML message above a centred row of
 * buttons. Plain messages pass a null callback and get OK alone; confirmations pass their
 * callback, which adds Cancel and ties each button to confirm or cancel. The only state is the id
 * prefix and default title given at construction, such as "Error-" and "ERROR" from
 * MessageDialogHandlerFactory.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.AbstractHandlerAdapter;

/**
 * Shows each message, or confirmation, in a new modal dialog box: the title as caption, the
 * message as HTML, and an OK button (plus Cancel when it asks). Small messages are not offered.
 */
public class DefaultMessageDialogHandler extends AbstractHandlerAdapter
{
    /**
     * Comes after baseId in every element id: baseId "Info-" gives ids such as
     * "Info-DefaultMessageDialogHandler-Button-ok".
     */
    private static final String GWT_BASE_ID = "DefaultMessageDialogHandler-";

    private String baseId;

    /**
     * Title of the messages shown without one.
     */
    private String defaultTitle;

    public DefaultMessageDialogHandler(String baseId, String defaultTitle)
    {
        this.baseId = baseId;
        this.defaultTitle = defaultTitle;
    }

    @Override
    public boolean showConfirmMessage(String message, MessageConfirmDialogCallback callback)
    {
        return showConfirmMessage(message, callback, null, null);
    }

    @Override
    public boolean showConfirmMessage(String message, MessageConfirmDialogCallback callback, String width, String height)
    {
        // The caption is the fixed "CONFIRM", not defaultTitle; true is returned at once because
        // the answer comes later through the callback.
        show("CONFIRM", message, width, height, "OK", callback);
        return true;
    }

    @Override
    public boolean showConfirmDeleteMessage(String message, MessageConfirmDeleteDialogCallback callback)
    {
        return showConfirmDeleteMessage(message, callback, null, null);
    }

    @Override
    public boolean showConfirmDeleteMessage(String message, MessageConfirmDeleteDialogCallback callback, String width, String height)
    {
        // A delete callback is a confirm callback, so it shares show; only the caption "DELETE"
        // and the OK label "Delete" differ.
        show("DELETE", message, width, height, "Delete", callback);
        return true;
    }

    @Override
    public void showMessage(String message)
    {
        showMessage(defaultTitle, message, null, null);
    }

    @Override
    public void showMessage(String title, String message)
    {
        showMessage(title, message, null, null);
    }

    @Override
    public void showMessage(String message, String width, String height)
    {
        showMessage(defaultTitle, message, width, height);
    }

    @Override
    public void showMessage(String title, String message, String width, String height)
    {
        show(title, message, width, height, "OK", null);
    }

    /**
     * With a callback, OK calls confirm and Cancel calls cancel, after the dialog is closed.
     */
    private void show(String title, String message, String width, String height, String okText,
            final MessageConfirmDialogCallback callback)
    {
        // Not auto-hiding and modal: a click outside neither closes the dialog nor reaches the
        // widgets behind it, so the dialog is closed through its buttons.
        final DialogBox dialog = new DialogBox(false, true);
        dialog.getElement().setId(baseId + GWT_BASE_ID + "DialogBox-dialog");
        // The glass panel covers and dims the page behind the dialog.
        dialog.setGlassEnabled(true);
        dialog.setText(title);

        HTML body = new HTML(message);
        body.getElement().setId(baseId + GWT_BASE_ID + "HTML-message");
        // A null size leaves the HTML widget at its natural size along that axis.
        if (width != null)
        {
            body.setWidth(width);
        }
        if (height != null)
        {
            body.setHeight(height);
        }

        HorizontalPanel buttons = new HorizontalPanel();
        buttons.setSpacing(5);
        Button okButton = new Button(okText, new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                dialog.hide();
                // Null for plain messages, where OK only closes the dialog.
                if (callback != null)
                {
                    callback.confirm();
                }
            }
        });
        okButton.getElement().setId(baseId + GWT_BASE_ID + "Button-ok");
        buttons.add(okButton);
        // Cancel is added only for confirmations.
        if (callback != null)
        {
            Button cancelButton = new Button("Cancel", new ClickHandler()
            {
                @Override
                public void onClick(ClickEvent event)
                {
                    dialog.hide();
                    callback.cancel();
                }
            });
            cancelButton.getElement().setId(baseId + GWT_BASE_ID + "Button-cancel");
            buttons.add(cancelButton);
        }

        VerticalPanel panel = new VerticalPanel();
        panel.add(body);
        panel.add(buttons);
        panel.setCellHorizontalAlignment(buttons, HasHorizontalAlignment.ALIGN_CENTER);
        dialog.setWidget(panel);
        // center() also shows the popup, so no separate show() call is needed.
        dialog.center();
    }
}
