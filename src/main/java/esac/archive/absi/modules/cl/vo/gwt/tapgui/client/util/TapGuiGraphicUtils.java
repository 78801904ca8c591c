package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Image;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list.ClientListBox;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants;

/**
 * This utils class includes the methods to create graphic Java objects
 * used in the TAP Client GUI application.
 */
public class TapGuiGraphicUtils {

    /**
     * Create a new JavaScript Button widget.
     * 
     * @param text The button text.
     * @param icon The button image (if any).
     *             
     * @return     The JavaScript button.
     * @see com.google.gwt.user.client.ui.Image
     */
    public static Button createButton(String text, Image icon){
        
        // The size is fixed at 180x30 px whatever the text length.
        Button button = new Button();
        button.setSize("180px", "30px");
        button.setStyleName("google-button-esa");

        Element span = DOM.createElement("span");
        span.setInnerText(text);
        span.setAttribute("style", "padding: 10px; font-size: small; vertical-align:middle;");
        // The text span becomes the button's first child.
        DOM.insertChild(button.getElement(), span, 0);

        // The icon goes before the span, so it shows left of the text. Its existing inline style
        // is kept and extended.
        if(icon != null){
            String iconStyles = icon.getElement().getAttribute("style");
            icon.getElement().setAttribute("style", iconStyles + "; vertical-align:middle; margin: 0px");
            Element iconRef = icon.getElement();
            DOM.insertBefore(button.getElement(), iconRef, DOM.getFirstChild(button.getElement()));
        }
    
        return button;
    }
    
    /**
     * Get the list of different output formats in which the user can get their results.
     * 
     * @param elementid The ID of the widget.
     * @param multipleSelection Set if this list may have multiple OR only one item selected.
     * 
     * @return The formats drop-down list.
     */
    public static ClientListBox getDownloadFormatsWidget(String elementid, boolean multipleSelection){
        
        // Items appear in the order added. Each label is the format title and each value is the
        // enum name.
        ClientListBox downloadFormat = new ClientListBox(multipleSelection);
        downloadFormat.getElement().setId(elementid);
        
        downloadFormat.addItem(UwsConstants.OutputFormat.votable.getTitle(), UwsConstants.OutputFormat.votable.name());
        downloadFormat.addItem(UwsConstants.OutputFormat.votable_plain.getTitle(), UwsConstants.OutputFormat.votable_plain.name());
        downloadFormat.addItem(UwsConstants.OutputFormat.csv.getTitle(), UwsConstants.OutputFormat.csv.name());
        downloadFormat.addItem(UwsConstants.OutputFormat.fits.getTitle(), UwsConstants.OutputFormat.fits.name());
        downloadFormat.addItem(UwsConstants.OutputFormat.json.getTitle(), UwsConstants.OutputFormat.json.name());
        
        return downloadFormat;
    }
}
