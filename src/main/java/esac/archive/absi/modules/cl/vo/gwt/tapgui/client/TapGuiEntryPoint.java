package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.user.client.ui.RootLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.notifications.NotificationEvents;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.EsdcSampEvent;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.NotificationsManager;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.handlers.EsdcSampEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.ShareEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.ShareEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade.PulsatingWidget;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.sysnotifications.SysNotificationsPresenter;

/**
 * Starts the TAP GUI on its host page, against the TAP service of this page's server, with the
 * notifications bell in the top right corner and the system warnings' popup.
 */
public class TapGuiEntryPoint implements EntryPoint {

	private static final String TAP_CONTEXT = "/tap";
	/** The VOSpace folder that the stub server keeps for job results. */
	private static final String VOSPACE_FOLDER = "vos://stub!vospace/tapgui";

	@Override
	public void onModuleLoad() {
		EventBus eventBus = new SimpleEventBus();
		TapGui tapGui = new TapGui("", "tapgui", TAP_CONTEXT, "1.0", "TAP GUI", eventBus,
				null, null, null, null, null, null, VOSPACE_FOLDER, null, null, null);
		PulsatingWidget bell = new PulsatingWidget("");
		RootLayoutPanel.get().add(tapGui.getPanel());
		RootLayoutPanel.get().add(bell);
		RootLayoutPanel.get().setWidgetRightWidth(bell, 0, Unit.PX, 30, Unit.PX);
		RootLayoutPanel.get().setWidgetTopHeight(bell, 0, Unit.PX, 30, Unit.PX);
		new SysNotificationsPresenter(eventBus, "");
		new NotificationsManager(TAP_CONTEXT, new NotificationEvents(TAP_CONTEXT, eventBus, bell), eventBus);
		// The SAMP hub and the sharing service are not this page's: it only reports what it hands them.
		eventBus.addHandler(EsdcSampEvent.TYPE, new EsdcSampEventHandler() {
			@Override
			public void onEvent(EsdcSampEvent event) {
				Log.info("Results sent to SAMP: " + event.getTreeMap());
			}
		});
		eventBus.addHandler(ShareEvent.TYPE, new ShareEventHandler() {
			@Override
			public void onEvent(ShareEvent event) {
				Log.info("Table shared: " + event.getResourceId());
			}
		});
	}
}
