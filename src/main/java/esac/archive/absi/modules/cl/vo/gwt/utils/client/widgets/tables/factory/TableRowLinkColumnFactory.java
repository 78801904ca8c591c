/*
 * Builds a link column for TableRow tables that reads one cell by index. The cell is rendered as a
 * hyperlink, as an anchor whose clicks go to a TableRowColumnDelegateHandler, or as markup written
 * by that handler. The constructor fixes the cell index, resolves the optional bundled link icon
 * to a URL and stores the link text, then creates the column once for getColumn to return. The
 * overridden ActionCell render picks the form per cell, from whether a delegate exists and whether
 * it supplies its own render.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.ActionCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.client.ui.Image;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.TableRow;

public class TableRowLinkColumnFactory implements TableColumnFactory<TableRow, String>
{
    /**
     * Client bundle holding the link icon; GWT.create produces its implementation when the field
     * is initialised.
     */
    interface GlobalResources extends ClientBundle
    {
        @Source("link.png")
        public ImageResource linkImage();
    }
    
    enum LinkType
    {
        Image,
        Text
    }
    
    private GlobalResources resources = GWT.create(GlobalResources.class);
    private int cellIndex;
    private Column<TableRow, String> column;
    private String imageUrl, text;
    
    public TableRowLinkColumnFactory(final int index, final String title, final TableRowColumnDelegateHandler delegate, final boolean useImage, final String text)
    {
        cellIndex = index;
        // With useImage, the bundled icon's URL is used in every link; otherwise links carry only
        // text.
        if (useImage)
        {
            final Image linkImage = new Image(resources.linkImage());
            imageUrl = linkImage.getUrl();
        }
        else
        {
            this.imageUrl = null;
        }
        this.text = text;
        column = createColumn(title, delegate);
    }
    
    @Override
    public Column<TableRow, String> getColumn()
    {
        return column;
    }
    
    private Column<TableRow, String> createColumn(final String title, final TableRowColumnDelegateHandler rowDelegate)
    {
        // Invoked with the cell value when the anchor is activated. Does nothing without a
        // delegate.
        ActionCell.Delegate<String> delegate = new ActionCell.Delegate<String>()
        {
            @Override
            public void execute(final String value)
            {
                if (rowDelegate != null)
                {
                    rowDelegate.executeRowDeletage(value);
                }
            }
        };
        ActionCell<String> ac = new ActionCell<String>(title, delegate)
        {
            @Override
            public void render(final Context context, final String value, final SafeHtmlBuilder sb)
            {
                // There are three cases. With no delegate, the cell is a new-window hyperlink to
                // the value. A delegate whose hasRender is true writes the cell itself. Any other
                // delegate gets a no-op anchor.
                if (rowDelegate == null)
                {
                    createLink(sb, value, value);
                }
                else if (rowDelegate.hasRender())
                {
                    rowDelegate.render(context, value, sb);
                }
                else
                {
                    createLink(sb, value);
                }
            }
        };
        Column<TableRow, String> column = new Column<TableRow, String>(ac)
        {
            @Override
            public String getValue(final TableRow tr)
            {
                // A null cell becomes an empty string, which the hyperlink form then skips as
                // blank.
                Object o = tr.getCell(cellIndex);
                if (o == null)
                {
                    return "";
                }
                else
                {
                    return o.toString();
                }
            }
        };
        return column;
    }
    
    /**
     * Here title receives the cell value, so the tooltip shows the URL itself.
     */
    private void createLink(final SafeHtmlBuilder sb, String href, final String title)
    {
        if (href == null || href.trim().isEmpty()) { return; }
        
        // Backslashes are stripped before sanitizing, so a\b becomes ab.
        href = href.replaceAll("\\\\", "");
        sb.appendHtmlConstant("<a href=\"" + SafeHtmlUtils.htmlEscape(UriUtils.sanitizeUri(href)) + "\" title=\"" + SafeHtmlUtils.htmlEscape(String.valueOf(title))
                + "\" target=\"_blank\">");
        if (imageUrl != null)
        {
            sb.appendHtmlConstant("<img src=\"" + imageUrl + "\" style=\"vertical-align: middle; margin-right: 5px;\">");
        }
        // The label is the fixed text only; the cell value is never shown as text in this form.
        if (text != null)
        {
            sb.appendEscaped(text);
        }
        if (imageUrl != null)
        {
            sb.appendHtmlConstant("</img>");
        }
        sb.appendHtmlConstant("</a>");
    }
    
    /**
     * Anchor with a no-op href, so activation reaches the ActionCell delegate. Its tooltip is the
     * cell value.
     */
    private void createLink(final SafeHtmlBuilder sb, final String title)
    {
        sb.appendHtmlConstant("<a href=\"javascript:;\"" + " title=\"" + SafeHtmlUtils.htmlEscape(String.valueOf(title)) + "\">");
        if (imageUrl != null)
        {
            sb.appendHtmlConstant("<img src=\"" + imageUrl + "\" style=\"vertical-align: middle; margin-right: 5px;\">");
        }
        if (text != null)
        {
            sb.appendEscaped(text);
        }
        if (imageUrl != null)
        {
            sb.appendHtmlConstant("</img>");
        }
        sb.appendHtmlConstant("</a>");
    }
}
