/*
 * A GWT event that carries one job and a free-form action string to every JobEventHandler
 * registered under TYPE. The event bus finds those handlers through getAssociatedType, which
 * returns the shared TYPE, and then calls dispatch, which passes the whole event to the handler's
 * onEvent.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.JobEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

public class JobEvent extends GwtEvent<JobEventHandler> {
    
    public static Type<JobEventHandler> TYPE = 
            new Type<JobEventHandler>();
    
    private Job job;
    private String action;

    public JobEvent(Job job, String action) {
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
    public Type<JobEventHandler> getAssociatedType() {
        return TYPE;
    }

    protected void dispatch(JobEventHandler handler) {
        handler.onEvent(this);
    }
}
