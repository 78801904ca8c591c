package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def;

/**
 * The answer to a delete confirmation: confirm deletes.
 */
public interface MessageConfirmDeleteDialogCallback extends MessageConfirmDialogCallback
{
}
