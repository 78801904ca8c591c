/*
 * A factory that makes each new Job a UwsJob, passing the id and optional name straight to its
 * constructors.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

public class UwsJobCreator implements JobCreator{

	public Job create(String id){
    	return new UwsJob(id);
    }

	public Job create(String id, String name){
    	return new UwsJob(id, name);
    }

}
