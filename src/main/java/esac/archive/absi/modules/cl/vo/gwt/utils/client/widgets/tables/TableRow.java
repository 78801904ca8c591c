package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables;

/**
 * A row whose cells are read by position.
 */
public interface TableRow
{
    Object getCell(int index);
}
