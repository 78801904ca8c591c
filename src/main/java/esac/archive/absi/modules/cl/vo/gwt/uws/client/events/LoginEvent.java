/*
 * A GWT event that reports a change about the user to every LoginEventHandler registered under
 * TYPE, carrying an action string and a user id. getAssociatedType returns the shared TYPE so the
 * bus can route the event, and dispatch passes it to onEvent.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.LoginEventHandler;

public class LoginEvent extends GwtEvent<LoginEventHandler> {
    
    public static Type<LoginEventHandler> TYPE = new Type<LoginEventHandler>();
    
    private String action;

    private String newUserId;
    
    /**
     * The constructor does not check the action, so these three values are what handlers compare
     * getAction against. newUserId is stored as given, even if null.
     */
    public static final String ACTION_USER_CHANGED = "USER_CHANGED";
    public static final String ACTION_USER_STATUS_UPDATED = "USER_STATUS_UPDATED";
    public static final String ACTION_USER_QUOTA_UPDATED = "USER_QUOTA_UPDATED";    

    public LoginEvent(String action, String newUserId) {
        this.action = action;        
        this.newUserId = newUserId;
    }

    public String getAction() {
        return action;
    }    
    
    public String getNewUserId() {
    	return newUserId;
    }    

    @Override
    public Type<LoginEventHandler> getAssociatedType() {
        return TYPE;
    }

    protected void dispatch(LoginEventHandler handler) {
        handler.onEvent(this);
    }
}
