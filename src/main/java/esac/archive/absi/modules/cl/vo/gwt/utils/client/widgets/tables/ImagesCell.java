package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables;

import com.google.gwt.cell.client.AbstractSafeHtmlCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.dom.client.BrowserEvents;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.text.shared.SimpleSafeHtmlRenderer;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cell drawing one or more icons, each under a key. A click on an enabled icon hands its key to
 * the column's value updater; a click on a disabled one does nothing.
 */
public abstract class ImagesCell extends AbstractSafeHtmlCell<String>
{
    private static final String KEY_ATTRIBUTE = "data-key";
    private static final String DISABLED_ATTRIBUTE = "data-disabled";

    /**
     * Kept in the order the icons were added.
     */
    private Map<String, ImageResource> imagesToRender = new LinkedHashMap<String, ImageResource>();

    protected ImagesCell()
    {
        super(SimpleSafeHtmlRenderer.getInstance(), BrowserEvents.CLICK);
    }

    public void addImageResource(String key, ImageResource image)
    {
        imagesToRender.put(key, image);
    }

    public Map<String, ImageResource> getImagesToRender()
    {
        return imagesToRender;
    }

    protected SafeHtml formatCell(String key, SafeStyles style, ImageResource image, String title)
    {
        return formatCell(key, style, image, title, true);
    }

    /**
     * The icon, in a span that carries its key, title and style.
     */
    protected SafeHtml formatCell(String key, SafeStyles style, ImageResource image, String title, boolean enabled)
    {
        SafeHtmlBuilder sb = new SafeHtmlBuilder();
        sb.appendHtmlConstant("<span " + KEY_ATTRIBUTE + "=\"" + SafeHtmlUtils.htmlEscape(key) + "\""
                + (enabled ? "" : " " + DISABLED_ATTRIBUTE + "=\"true\"")
                + (title == null ? "" : " title=\"" + SafeHtmlUtils.htmlEscape(title) + "\"")
                + " style=\"" + style.asString() + "\">");
        sb.append(AbstractImagePrototype.create(image).getSafeHtml());
        sb.appendHtmlConstant("</span>");
        return sb.toSafeHtml();
    }

    @Override
    public void onBrowserEvent(Context context, Element parent, String value, NativeEvent event,
            ValueUpdater<String> valueUpdater)
    {
        super.onBrowserEvent(context, parent, value, event, valueUpdater);
        EventTarget target = event.getEventTarget();
        if (valueUpdater == null || !BrowserEvents.CLICK.equals(event.getType()) || !Element.is(target))
        {
            return;
        }
        // From the clicked element up to the cell, the first element with a key is the icon.
        for (Element e = Element.as(target); e != null && e != parent; e = e.getParentElement())
        {
            if (e.hasAttribute(KEY_ATTRIBUTE))
            {
                if (!e.hasAttribute(DISABLED_ATTRIBUTE))
                {
                    valueUpdater.update(e.getAttribute(KEY_ATTRIBUTE));
                }
                return;
            }
        }
    }
}
