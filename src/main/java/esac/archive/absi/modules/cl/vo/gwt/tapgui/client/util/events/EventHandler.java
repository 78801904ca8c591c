/*
 * Listener fed by EventsManager; returning true marks the event handled.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

public interface EventHandler {
	
	public boolean handleEvent(EventItem item);
	
	public int[] getHandledEventTypes();
	
	public String getDescription();
	
}
