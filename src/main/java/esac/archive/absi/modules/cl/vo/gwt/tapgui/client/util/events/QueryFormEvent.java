/*
 * Carries a request to show the basic or the ADQL query form across a GWT event bus, with an
 * optional query for the handler to use.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.handlers.QueryFormEventHandler;

/**
 * <p>Defines an event to be used with
 * {@link esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.handlers.QueryFormEventHandler QueryFormEventHandler}</p>
 */
public class QueryFormEvent extends GwtEvent<QueryFormEventHandler> {
	
	/**
	 * Handlers are registered under this shared key, and getAssociatedType returns it so the bus
	 * can route the event to them.
	 */
	public static Type<QueryFormEventHandler> TYPE = new Type<QueryFormEventHandler>();
	
	public enum Action {SHOW_BASIC_QUERY_FORM,SHOW_ADQL_QUERY_FORM};

	
	private Action action;
	private String query;
	
	public QueryFormEvent(Action action) {
		// With this constructor getQuery returns null.
		this(action,null);
	}
	
	public QueryFormEvent(Action action, String query) {
		this.action=action;
		this.query=query;
	}

	public Action getAction() {
		return this.action;
	}

	public String getQuery() {
		return this.query;
	}
	
	@Override
	public Type<QueryFormEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(QueryFormEventHandler handler) {
		handler.onEvent(this);
		
	}

}
