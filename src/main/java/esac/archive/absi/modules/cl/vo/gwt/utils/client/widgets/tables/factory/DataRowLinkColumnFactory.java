/*
 * Builds a link column for DataRow tables, whose cell value comes from one named field. That value
 * becomes either a direct hyperlink or a clickable anchor that hands the value to a
 * TableRowColumnDelegateHandler. Every constructor funnels into the six-argument one, which stores
 * the tooltip prefix, optional image URL and link text before creating the column once; getColumn
 * returns that instance. At render time an ActionCell with an overridden render chooses the link
 * form, and setVisible changes what later renders produce.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.ActionCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.client.ui.Image;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataRow;

public class DataRowLinkColumnFactory implements TableColumnFactory<DataRow, String>
{
  private Column<DataRow, String> column;
  private String imageUrl, text;
  private String title;
  private Image image;
  private String dataRowColumnName;
  private boolean visible = true;
  
  public DataRowLinkColumnFactory(final String dataRowColumnName, final String title, final String text)
  {
    this(dataRowColumnName, title, null, null, text);
  }
  
  public DataRowLinkColumnFactory(final String dataRowColumnName, final String title, final Image image, final String text)
  {
    this(dataRowColumnName, title, null, image, text);
  }
  
  /**
   * Visibility defaults to true here. The two shorter constructors also pass a null delegate, so
   * their cells render plain hyperlinks.
   */
  public DataRowLinkColumnFactory(final String dataRowColumnName, final String title, final TableRowColumnDelegateHandler delegate, final Image image,
      final String text)
  {
    this(dataRowColumnName, title, delegate, image, text, true);
  }
  
  public DataRowLinkColumnFactory(final String dataRowColumnName, final String title, final TableRowColumnDelegateHandler delegate, final Image image, final String text,
      final boolean visible)
  {
    this.dataRowColumnName = dataRowColumnName;
    this.visible = visible;
    this.title = title;
    this.image = image;
    // Only the image's URL goes into the generated markup; imageUrl stays null when no image is
    // given.
    if (image != null)
    {
      this.imageUrl = image.getUrl();
    }
    this.text = text;
    column = createColumn(title, delegate);
  }
  
  @Override
  public Column<DataRow, String> getColumn()
  {
    return column;
  }
  
  private Column<DataRow, String> createColumn(final String title, final TableRowColumnDelegateHandler rowDelegate)
  {
    // ActionCell calls this with the cell value when the anchor is activated. Without a delegate,
    // activation does nothing.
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
        // visible is read on every render, so a setVisible call shows in cells drawn afterwards.
        // Hidden cells produce no markup at all.
        if (visible)
        {
          // With no delegate, the value serves as both the URL and the fallback label. With a
          // delegate, the anchor goes nowhere and the click reaches the delegate above.
          if (rowDelegate == null)
          {
            createLink(sb, value, value);
          }
          else
          {
            createLink(sb, value);
          }
        }
      }
    };
    Column<DataRow, String> column = new Column<DataRow, String>(ac)
    {
      @Override
      public String getValue(final DataRow dataRow)
      {
        return dataRow.get(dataRowColumnName);
      }
    };
    return column;
  }
  
  /**
   * Writes an anchor that opens href in a new window. A null or blank href writes nothing, so the
   * cell stays empty.
   */
  private void createLink(final SafeHtmlBuilder sb, String href, final String value)
  {
    if (href == null || href.trim().isEmpty())
    {
      return;
    }
    
    String tooltip;
    // The tooltip is the title followed by the value: title "Open" and value "u" give "Open u".
    // With no title it is the value alone.
    if (this.title != null)
    {
      tooltip = this.title + " " + value;
    }
    else
    {
      tooltip = value;
    }
    
    // Backslashes are removed before sanitizing, so a\b becomes ab. The URI is then sanitized and
    // HTML-escaped for the attribute.
    href = href.replaceAll("\\\\", "");
    sb.appendHtmlConstant("<a href=\"" + SafeHtmlUtils.htmlEscape(UriUtils.sanitizeUri(href)) + "\" title=\"" + SafeHtmlUtils.htmlEscape(String.valueOf(tooltip))
        + "\" target=\"_blank\">");
    if (imageUrl != null)
    {
      sb.appendHtmlConstant("<img src=\"" + imageUrl + "\" style=\"vertical-align: middle; margin-right: 5px;\">");
    }
    // Fixed text from the constructor takes priority over the cell value as the visible label.
    if (text != null)
    {
      sb.appendEscaped(text);
    }
    else
    {
      sb.appendEscaped(value);
    }
    if (imageUrl != null)
    {
      sb.appendHtmlConstant("</img>");
    }
    sb.appendHtmlConstant("</a>");
  }
  
  /**
   * Writes an anchor with a no-op href and the GWT anchor class, so a click is handled only
   * through the ActionCell delegate. Unlike the hyperlink form, it is written even for a null or
   * blank value.
   */
  private void createLink(final SafeHtmlBuilder sb, final String value)
  {
    String tooltip;
    if (this.title != null)
    {
      tooltip = this.title + " " + value;
    }
    else
    {
      tooltip = value;
    }
    
    sb.appendHtmlConstant("<a href=\"javascript:;\" class=\"gwt-Anchor\" title=\"" + SafeHtmlUtils.htmlEscape(String.valueOf(tooltip)) + "\">");
    if (imageUrl != null)
    {
      sb.appendHtmlConstant("<img src=\"" + imageUrl + "\" style=\"vertical-align: middle; margin-right: 5px;\">");
    }
    if (text != null)
    {
      sb.appendEscaped(text);
    }
    else if (value != null)
    {
      sb.appendEscaped(value);
    }
    if (imageUrl != null)
    {
      sb.appendHtmlConstant("</img>");
    }
    sb.appendHtmlConstant("</a>");
  }
  
  /**
   * Takes effect at the next render of the column's cells; nothing is redrawn by this call.
   */
  public void setVisible(final boolean visible)
  {
    this.visible = visible;
  }
}
