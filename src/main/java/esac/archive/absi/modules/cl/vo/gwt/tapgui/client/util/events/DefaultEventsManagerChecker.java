/*
 * Polls an EventsManager: start stores the manager and schedules checkEvents on a repeating GWT
 * timer.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Timer;

public class DefaultEventsManagerChecker implements EventsManagerChecker {

	/**
	 * Read on every tick rather than captured, so a later start call points earlier timers at the
	 * new manager too.
	 */
	private EventsManager eventsManager;
	
	@Override
	public void initialize() {
	}

	@Override
	public void start(final int checkTimeInterval, EventsManager em) {

		// Create a timer to look for new events periodically
		this.eventsManager = em;
		Timer refreshTimer = new Timer() {
			@Override
			public void run() {
				// Failures are only logged at debug level; the next tick tries again.
				try {
					eventsManager.checkEvents();
				} catch (Exception e) {
					Log.debug(e.getMessage());
				}
			}
		};
		refreshTimer.scheduleRepeating(checkTimeInterval);
	
	}

}
