package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

/**
 * The action of a link column, and optionally how its cells are drawn.
 */
public interface TableRowColumnDelegateHandler
{
    /**
     * Called with the value of the clicked cell.
     */
    void executeRowDeletage(String value);

    /**
     * True when render draws the cells.
     */
    boolean hasRender();

    void render(Cell.Context context, String value, SafeHtmlBuilder sb);
}
