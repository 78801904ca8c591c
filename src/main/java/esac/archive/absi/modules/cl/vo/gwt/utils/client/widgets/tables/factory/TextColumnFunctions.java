package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

/**
 * A row shown as text in a text column.
 */
public interface TextColumnFunctions
{
    String getText();

    void setText(String text);
}
