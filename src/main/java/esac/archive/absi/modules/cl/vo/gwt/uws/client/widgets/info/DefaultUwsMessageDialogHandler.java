package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;

/**
 * Shows the item's title and message in the error dialog of MessageDialogHandlerFactory.
 */
public class DefaultUwsMessageDialogHandler implements UwsMessageDialogHandler {

	@Override
	public void initialize() {
	}

	@Override
	public void showMessage(UwsErrorMsgItem item) {
		MessageDialogHandlerFactory.getErrorHandler().showMessage(item.getTitle(), item.getMessage());
	}
}
