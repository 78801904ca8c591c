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
	 * POST: the results of a job become a table of the user's schema. The reply is the table's
	 * qualified name.
	 */
	public static String buildJobResultsToTableURL(String tapContext, String jobId) {
		return tapContext + "/jobtable?JOBID=" + URL.encodeQueryString(jobId);
	}

	/**
	 * POST: the results of a job are copied to a VOSpace folder. The reply lists the folder's
	 * nodes, one a line.
	 */
	public static String buildJobResultsToVOSpaceURL(String tapContext, String jobId, String folder) {
		return tapContext + "/vospace?JOBID=" + URL.encodeQueryString(jobId) + "&FOLDER=" + URL.encodeQueryString(folder);
	}

	/**
	 * One page of the result of an ADQL query, sorted by the server: POST form QUERY, PAGE (from 0),
	 * PAGE_SIZE, RETURN_TYPE=JSON and ORDER ("column ASC|DESC"). The reply is the JSON of a sync
	 * query for the rows of the page, plus "total", the number of rows of the whole result.
	 */
	public static String buildDataURL(String tapContext) {
		return tapContext + "/data";
	}

	/**
	 * Upload (multipart, field "file") of a file of positions of the given type (targets: a target
	 * name a line; coordinates: "ra dec" in degrees a line). The reply is the JSON {id,error} of the
	 * task that reads it; the task's type is the file's type.
	 */
	public static String buildPositionsUploadURL(String tapContext, String type) {
		return tapContext + "/positions?TYPE=" + URL.encodeQueryString(type);
	}

	/**
	 * The positions read by a finished upload task: the JSON of a sync query with the columns ra and
	 * dec.
	 */
	public static String buildPositionsURL(String tapContext, String taskId, String type) {
		return buildPositionsUploadURL(tapContext, type) + "&TASKID=" + URL.encodeQueryString(taskId);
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
	 * the JSON {id,error} of a task of type "xmatch" that follows the job.
	 */
	public static String buildCrossMatchURL(String tapContext) {
		return tapContext + "/xmatch";
	}
}
