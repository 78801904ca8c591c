package esac.archive.absi.modules.cl.vo.gwt.tap.client.utils;

import com.google.gwt.http.client.URL;

/**
 * Builds the URLs of the TAP service. Each URL is the TAP context followed by its path.
 */
public class TapURLBuilder {

	/**
	 * The synchronous queries (IVOA TAP): REQUEST, LANG, FORMAT and QUERY go in the form.
	 */
	public static String buildTapSyncURL(String tapContext) {
		return tapContext + "/sync";
	}

	/**
	 * The query examples of the service (IVOA DALI examples): an XHTML document whose elements with
	 * property="name" and property="query" give each example's title and ADQL.
	 */
	public static String buildExamplesURL(String tapContext) {
		return tapContext + "/examples";
	}

	/**
	 * Resolves a target name with the given resolver. The reply is two lines, "label = raDeg" and
	 * "label = decDeg"; status 999 when the name is not found, 998 when the resolver is down.
	 */
	public static String buildTargetResolverURL(String tapContext, String targetName, TapConstants.TargetNameResolver resolver) {
		return tapContext + "/resolver?TARGET=" + URL.encodeQueryString(targetName) + "&RESOLVER=" + resolver.name();
	}

	/**
	 * The progress of a server task (e.g. an upload): JSON {id,value,error}, value in percent.
	 */
	public static String buildTaskStatusURL(String tapContext, String taskId, String taskType) {
		return tapContext + "/task?TASKID=" + URL.encodeQueryString(taskId) + "&TYPE=" + URL.encodeQueryString(taskType);
	}

	/**
	 * The upload of a user table: a multipart form with TABLE_NAME and FILE. The reply is the
	 * upload's task id, JSON {id,error}, whose task type is "upload".
	 */
	public static String buildUploadTableURL(String tapContext) {
		return tapContext + "/table/upload";
	}

	/**
	 * The removal of user tables: TABLE_NAME, once a table.
	 */
	public static String buildDeleteTablesURL(String tapContext) {
		return tapContext + "/table/delete";
	}

	/**
	 * The new column metadata of user tables: TABLE_NAME and COLUMNS (EditTableUpdate), once a table.
	 */
	public static String buildEditTablesURL(String tapContext) {
		return tapContext + "/table/edit";
	}

	/**
	 * A cross-match job: QUERY, the join query, and TABLE_NAME, the table of its result. The reply is
	 * the job's id as a task id, JSON {id,error}, whose task type is "xmatch".
	 */
	public static String buildCrossMatchURL(String tapContext) {
		return tapContext + "/xmatch";
	}
}
