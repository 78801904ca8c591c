/*
 * Holds one server event line: its type code, its time value and the text after the colon, which
 * is null when the line has none.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

public class EventItem {

	private int eventType;
	private long time;
	private String msg;
	
	public EventItem(int eventType, long time, String msg) {
		this.eventType = eventType;
		this.time = time;
		this.msg = msg;
	}

	public int getEventType() {
		return eventType;
	}

	public long getTime() {
		return time;
	}

	public String getMsg() {
		return msg;
	}
	
	
	
	
}
