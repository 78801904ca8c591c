package esac.archive.absi.modules.cl.vo.gwt.utils.client.parser.json;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataTable;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user.UserDetails;

/**
 * Reads the JSON replies of the server.
 */
public interface JsonParserHandler {

	void initialize();

	/**
	 * @param json {"metadata":[...],"data":[[...],...]}
	 * @return the columns and rows it holds
	 */
	DataTable parseVoResults(String json);

	UserDetails getUserDetails(String response);

}
