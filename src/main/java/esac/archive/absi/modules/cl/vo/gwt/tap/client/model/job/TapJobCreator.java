/*
 * Lets the generic job list build TapJob objects, with or without a name, so each listed job can
 * be asked whether it is a cross-match.
 */
package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobCreator;

/**
 * Creates TapJob instances, for the TAP job list.
 */
public class TapJobCreator implements JobCreator {

	public Job create(String id) {
		return new TapJob(id);
	}

	public Job create(String id, String name) {
		return new TapJob(id, name);
	}
}
