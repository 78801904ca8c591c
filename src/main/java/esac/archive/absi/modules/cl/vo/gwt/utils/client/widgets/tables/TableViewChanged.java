package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables;

/**
 * Told when a table shows another range of rows, so that they can be fetched.
 */
public interface TableViewChanged
{
    void tableViewChanged(int start, int length);
}
