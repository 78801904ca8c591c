/*
 * Feeds raw event text, one 'type=value' line each, to EventsManager's private doRefreshEvents
 * through reflection. A type -1 line carries the user id before '#'. A change of user fires a
 * LoginEvent on the bus and updates UserStatus. The handler registered for type 500 gets each
 * newer event once, while lines of other types or bad form are passed over.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gwt.event.shared.SimpleEventBus;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user.UserStatus;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.LoginEvent;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

class EventsManagerTest {

	@Test
	void eachNewerEventReachesItsHandlerOnceAndAnotherUserFiresALoginEvent() throws Exception {
		// A checker whose initialize and start do nothing is installed before the manager is made,
		// so the events reaching the manager are the ones fed in below.
		EventsManagerCheckerFactory.setHandler(new EventsManagerChecker() {
			@Override
			public void initialize() {
			}

			@Override
			public void start(int intervalTime, EventsManager eventsManager) {
			}
		});
		SimpleEventBus eventBus = new SimpleEventBus();
		List<String> users = new ArrayList<String>();
		eventBus.addHandler(LoginEvent.TYPE, event -> users.add(event.getNewUserId()));
		EventsManager manager = EventsManager.getEventsManager("/tap", eventBus);
		List<EventItem> items = new ArrayList<EventItem>();
		manager.registerHandler(new EventHandler() {
			@Override
			public boolean handleEvent(EventItem item) {
				items.add(item);
				return true;
			}

			@Override
			public int[] getHandledEventTypes() {
				return new int[] { 500 };
			}

			@Override
			public String getDescription() {
				return "notifications";
			}
		});
		Method refresh = EventsManager.class.getDeclaredMethod("doRefreshEvents", String.class);
		refresh.setAccessible(true);

		// 500=10:new gives time 10 and message 'new'; the three lines after it are badly formed or
		// not of type 500.
		refresh.invoke(manager, "-1=i9user#\n500=10:new\nno type\n50x=11\n501=12\n");
		assertEquals("i9user", UserStatus.getUserId());
		// Time 10 again is not newer, so the handler is not called, and the same user fires no
		// LoginEvent.
		refresh.invoke(manager, "-1=i9user#\n500=10\n");
		// An empty id before '#' also counts as a change: it fires a LoginEvent with '' and leaves
		// UserStatus holding null.
		refresh.invoke(manager, "-1=#\n500=11\n");

		assertEquals(List.of("i9user", ""), users);
		assertNull(UserStatus.getUserId());
		assertEquals(2, items.size());
		assertEquals("new", items.get(0).getMsg());
		assertEquals(11, items.get(1).getTime());
	}
}
