/*
 * Strategy that drives EventsManager.checkEvents; REFRESH_INTERVAL is 1500 milliseconds.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

public interface EventsManagerChecker {
	
	public static final int REFRESH_INTERVAL = 1500;
	public void initialize();
	
	public void start(int intervalTime, EventsManager eventsManager);
	
}
