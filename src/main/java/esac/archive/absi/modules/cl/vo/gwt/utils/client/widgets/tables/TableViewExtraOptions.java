package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables;

import com.google.gwt.user.client.ui.Widget;

/**
 * Options shown beside the pager of a table view.
 */
public interface TableViewExtraOptions
{
    Widget getExtraOptionsWidget();
}
