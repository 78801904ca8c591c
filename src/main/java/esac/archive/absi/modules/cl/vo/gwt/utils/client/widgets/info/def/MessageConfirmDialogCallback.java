package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def;

/**
 * The answer to a confirm dialog.
 */
public interface MessageConfirmDialogCallback
{
    void confirm();

    void cancel();
}
