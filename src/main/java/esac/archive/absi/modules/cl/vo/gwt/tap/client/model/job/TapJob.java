package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.UwsJob;

/**
 * A job of the TAP service: a query, a table upload or a cross-match. Its type is the job's
 * "request" parameter.
 */
public class TapJob extends UwsJob {

	public TapJob(String id) {
		super(id);
	}

	public TapJob(String id, String name) {
		super(id, name);
	}

	/**
	 * True for a cross-match job, whose "request" parameter is "xmatch" (ignoring case).
	 */
	public boolean isXmatch() {
		return "xmatch".equalsIgnoreCase(getType());
	}
}
