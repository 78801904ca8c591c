/*
 * Receives each TableJobEvent dispatched to it, through onEvent, once registered on a GWT event
 * bus.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers;

import com.google.gwt.event.shared.EventHandler;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.TableJobEvent;

public interface TableJobEventHandler extends EventHandler {

	public void onEvent(TableJobEvent event);
}
