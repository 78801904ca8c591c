/*
 * A GWT event with the same shape as the job event, one job plus an action string, but bound to
 * its own TYPE so that only TableJobEventHandlers receive it. dispatch passes the event to the
 * handler's onEvent.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.TableJobEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

public class TableJobEvent extends GwtEvent<TableJobEventHandler> {
    
    public static Type<TableJobEventHandler> TYPE = 
            new Type<TableJobEventHandler>();
    
    private Job job;
    private String action;

    public TableJobEvent(Job job, String action) {
        this.job = job;
        this.action = action;
    }

    public Job getJob() {
        return job;
    }
    
    public String getAction(){
    	return action;
    }
    
    @Override
    public Type<TableJobEventHandler> getAssociatedType() {
        return TYPE;
    }

    protected void dispatch(TableJobEventHandler handler) {
        handler.onEvent(this);
    }
    
    
}
