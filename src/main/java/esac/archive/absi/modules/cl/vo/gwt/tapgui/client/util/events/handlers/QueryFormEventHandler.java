/*
 * GWT event handler type whose one method, onEvent, receives a QueryFormEvent in the listener that
 * implements it.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.handlers;

import com.google.gwt.event.shared.EventHandler;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.QueryFormEvent;

public interface QueryFormEventHandler extends EventHandler {

	void onEvent(QueryFormEvent event);
}
