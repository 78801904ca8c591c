/*
 * Receives each ShareEvent dispatched to it, through onEvent, once registered on a GWT event bus.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers;

import com.google.gwt.event.shared.EventHandler;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.ShareEvent;

public interface ShareEventHandler extends EventHandler {

	public void onEvent(ShareEvent event);
}
