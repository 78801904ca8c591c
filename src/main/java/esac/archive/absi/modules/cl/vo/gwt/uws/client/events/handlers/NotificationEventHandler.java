/*
 * NotificationEvent.dispatch calls onEvent with the event itself for each handler registered under
 * its TYPE.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers;

import com.google.gwt.event.shared.EventHandler;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.NotificationEvent;

public interface NotificationEventHandler extends EventHandler {

	public void onEvent(NotificationEvent event);
}
