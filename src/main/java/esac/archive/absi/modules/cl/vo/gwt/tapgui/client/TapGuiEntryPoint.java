package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.user.client.ui.RootLayoutPanel;

/**
 * Starts the TAP GUI on its host page, against the TAP service of this page's server.
 */
public class TapGuiEntryPoint implements EntryPoint {

	private static final String TAP_CONTEXT = "/tap";
	/** The VOSpace folder that the stub server keeps for job results. */
	private static final String VOSPACE_FOLDER = "vos://stub!vospace/tapgui";

	@Override
	public void onModuleLoad() {
		TapGui tapGui = new TapGui("", "tapgui", TAP_CONTEXT, "1.0", "TAP GUI", new SimpleEventBus(),
				null, null, null, null, null, null, VOSPACE_FOLDER, null, null, null);
		RootLayoutPanel.get().add(tapGui.getPanel());
	}
}
