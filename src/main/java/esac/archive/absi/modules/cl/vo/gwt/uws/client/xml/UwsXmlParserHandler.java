package esac.archive.absi.modules.cl.vo.gwt.uws.client.xml;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobsList;

/**
 * Reads the XML documents of the UWS service.
 */
public interface UwsXmlParserHandler {

	public void initialize();

	/**
	 * Reads a uws:jobs list of full uws:job elements and its "total" attribute. Never returns null.
	 */
	public JobsList parseJobsExtended(String xml);
}
