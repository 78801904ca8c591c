package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;

/**
 * Shows the errors of the UWS service to the user.
 */
public interface UwsMessageDialogHandler {

	public void initialize();

	public void showMessage(UwsErrorMsgItem item);
}
