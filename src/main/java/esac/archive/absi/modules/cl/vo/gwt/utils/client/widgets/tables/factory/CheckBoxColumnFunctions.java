package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory;

/**
 * A row that can be ticked in a checkbox column.
 */
public interface CheckBoxColumnFunctions
{
    boolean isSelected();

    void setSelected(boolean selected);
}
