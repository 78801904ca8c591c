// Part of the stand-in for the archive's TAP/UWS service (not the real one): the users' notifications
// and the system warnings on /tap/notifications.
package stubs.tap;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The notifications of each user, each with a read flag, and the system warnings that every user
 * sees. GET lists the current user's unread notifications, newest first, then the system warnings,
 * a line "id|message" each; the id of a system warning starts with "sys". POST ID=... (repeatable)
 * marks the current user's notifications read; POST MESSAGE=...[&USER=...] gives that user (else the
 * current one) a new notification.
 */
public final class Notifications {

	private static final class Note {
		final long id = NEXT_ID.incrementAndGet();
		final String user;
		final String message;
		volatile boolean read;

		Note(String user, String message) {
			this.user = user;
			this.message = message;
		}
	}

	private static final AtomicLong NEXT_ID = new AtomicLong();
	private static final AtomicLong CLOCK = new AtomicLong();
	private static final List<Note> NOTES = new CopyOnWriteArrayList<>();
	/** The system warnings by number. */
	private static final Map<Long, String> WARNINGS = new ConcurrentSkipListMap<>();
	/** When each user's notifications last changed (the key "" stands for the system warnings). */
	private static final Map<String, Long> CHANGED = new ConcurrentHashMap<>();

	private Notifications() {
	}

	/** Gives a user (null: anonymous) a new unread notification. */
	public static void add(String user, String message) {
		NOTES.add(new Note(user, message));
		changed(user);
	}

	/** Adds a system warning; returns its id. */
	public static String addSystemWarning(String message) {
		long id = NEXT_ID.incrementAndGet();
		WARNINGS.put(id, message);
		changed("");
		return "sys" + id;
	}

	/** Removes a system warning by its id. */
	public static void removeSystemWarning(String id) {
		if (WARNINGS.remove(Long.parseLong(id.replaceFirst("^sys", ""))) != null) changed("");
	}

	/** The system warnings, a line "id|message" each. */
	static String systemWarnings() {
		StringBuilder text = new StringBuilder();
		WARNINGS.forEach((id, message) -> text.append("sys").append(id).append('|').append(message).append('\n'));
		return text.toString();
	}

	/** When the notifications of the current user, or the system warnings, last changed; 0 if never. */
	static long changed() {
		return Math.max(CHANGED.getOrDefault(Objects.toString(StubServer.getUser(), ""), 0L), CHANGED.getOrDefault("", 0L));
	}

	/** Records a change with a time later than every earlier one. */
	private static void changed(String user) {
		CHANGED.put(Objects.toString(user, ""), CLOCK.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
	}

	static void handle(HttpExchange exchange) throws Exception {
		StubServer.Params params = StubServer.params(exchange);
		String user = StubServer.getUser();
		if (exchange.getRequestMethod().equals("POST") && params.get("MESSAGE") != null) {
			add(params.get("USER") != null ? params.get("USER") : user, params.get("MESSAGE"));
		} else if (exchange.getRequestMethod().equals("POST")) {
			for (Note note : NOTES) {
				if (Objects.equals(note.user, user) && params.all("ID").contains(String.valueOf(note.id))) note.read = true;
			}
		}
		List<Note> unread = new ArrayList<>();
		for (Note note : NOTES) {
			if (Objects.equals(note.user, user) && !note.read) unread.add(0, note);
		}
		StringBuilder text = new StringBuilder();
		unread.forEach(note -> text.append(note.id).append('|').append(note.message).append('\n'));
		StubServer.send(exchange, 200, "text/plain; charset=UTF-8", text + systemWarnings());
	}
}
