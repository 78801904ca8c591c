package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

/**
 * Creates the Job instances a parser fills.
 */
public interface JobCreator {

	public Job create(String id);

	public Job create(String id, String name);
}
