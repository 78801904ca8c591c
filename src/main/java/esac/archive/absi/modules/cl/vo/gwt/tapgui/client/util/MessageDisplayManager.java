package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.message.MessagePanel;

/**
 * Static access point to the message panel of the basic form. The last panel set wins.
 */
public class MessageDisplayManager {

	private static MessagePanel messagePanel;

	public static void setMessagePanel(MessagePanel panel) {
		messagePanel = panel;
	}

	public static void addErrorMessage(String text) {
		messagePanel.addErrorMessage(text);
	}

	public static void addInformativeMessage(String text) {
		messagePanel.addInformativeMessage(text);
	}
}
