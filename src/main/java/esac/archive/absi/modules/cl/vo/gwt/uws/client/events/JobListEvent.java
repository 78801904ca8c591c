/*
 * A GWT event that tells JobListEventHandlers how the job list should act, with the action given
 * as a plain string. Handlers registered under TYPE receive it through dispatch, which passes the
 * event to onEvent.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.JobListEventHandler;

public class JobListEvent extends GwtEvent<JobListEventHandler> {
	 
    public static Type<JobListEventHandler> TYPE = 
            new Type<JobListEventHandler>();
    
    private String action;
    
    /**
     * The constructor does not check the action, so handlers compare getAction against these two
     * values.
     */
    public static final String ACTION_SCROLL_DOWN = "SCROLL_DOWN";
    public static final String ACTION_REFRESH = "REFRESH";

    public JobListEvent(String action) {
        this.action = action;
    }
    
    public String getAction() {
		return action;
	}
    
    @Override
    public Type<JobListEventHandler> getAssociatedType() {
        return TYPE;
    }

    protected void dispatch(JobListEventHandler handler) {
        handler.onEvent(this);
    }
    

}
