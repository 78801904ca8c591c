/*
 * GWT event handler type whose one method, onEvent, receives an EsdcSampEvent in the listener that
 * implements it.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.handlers;

import com.google.gwt.event.shared.EventHandler;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.EsdcSampEvent;

public interface EsdcSampEventHandler extends EventHandler {

	void onEvent(EsdcSampEvent event);
}
