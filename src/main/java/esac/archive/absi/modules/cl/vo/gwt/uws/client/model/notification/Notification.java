/*
 * Holds a system warning's id and message, both fixed at construction, for the sets carried by
 * NotificationEvent.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification;

/**
 * One system warning. Notifications are equal, and ordered, by their id alone.
 */
public class Notification implements Comparable<Notification> {

	private String id;
	private String message;

	public Notification(String id, String message) {
		this.id = id;
		this.message = message;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int compareTo(Notification o) {
		return id.compareTo(o.id);
	}

	@Override
	public boolean equals(Object o) {
		// ("w1","a") equals ("w1","b"), so a HashSet given both keeps only the first; a null id
		// makes equals, compareTo and hashCode throw NullPointerException.
		return (o instanceof Notification) && id.equals(((Notification) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
