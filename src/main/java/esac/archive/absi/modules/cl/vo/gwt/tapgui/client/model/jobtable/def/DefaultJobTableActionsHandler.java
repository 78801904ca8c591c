/*
 * Sorts each TAP job into a state string and uses that string to decide which action icons in its
 * job table row are shown, enabled and titled. A clicked icon is then sent to the job's own
 * function object. getValue picks the state from the cross-match flag, phase, owner, upload
 * request and result size. shouldSkipIcon and shouldEnableIcon take that state back as their type
 * argument, together with an icon id, and execute runs the chosen action. The icons are loaded
 * once, in the constructor, from a GWT ClientBundle.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.def;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.JobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobParameter;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation associated to job action handler for Job Table.
 *      Actions/operations implemented:
 *      - jobs info
 *      - create user table from job results
 *      - download results
 *      - samp jobs    
 *      - vospace jobs   
 *      - show results
 *      - show ADQL / join query
 */
public class DefaultJobTableActionsHandler implements JobTableActionsHandler {

	/**
	 * Icon ids serve as keys in the icon map, as inputs to getTitle, and as the action value
	 * passed to execute.
	 */
	public static final String INFO = "INFO";
	public static final String ADD_RESULTS = "ADD_RESULTS";
	
	public static final String DOWNLOAD_RESULTS = "DOWNLOAD_RESULTS";
	public static final String SAMP = "SAMP";
	public static final String VOSPACE = "VOSPACE";
	public static final String SHOW_RESULTS = "SHOW_RESULTS";
	public static final String ADQL_QUERY = "ADQL_QUERY";
	public static final String JOIN_QUERY = "JOIN_QUERY";
	
	/**
	 * State ids returned by getValue; the table passes them back as the type argument when
	 * deciding about each icon.
	 */
	public static final String ENABLE_ICONS_FAILED_WITH_RESULTS = "EI_FAILED_WITH_RESULTS";
	public static final String ENABLE_ICONS_DEFAULT = "EI_DEF";
	public static final String ENABLE_ICONS_OK_GENERIC ="EI_OK_GENERIC"; //anonymous
	public static final String ENABLE_ICONS_OK_USER ="EI_OK_USER";
	public static final String ENABLE_ICONS_XMATCH ="EI_XMATCH";
	public static final String ENABLE_ICONS_ONLY_INFO ="EI_INFO_ONLY";
	
	private final Resources resources;
	
	//enables result download for failed jobs that have results
	private boolean enableDownloadForFailedJobs; 
		
	/**
	 * A LinkedHashMap keeps insertion order, so iterating it gives the icons in the order they are
	 * put in the constructor.
	 */
	private Map<String, ImageResource>  icons;
	
	public DefaultJobTableActionsHandler() {
		// The no-argument form turns off the failed-with-results state, so errored jobs always
		// fall back to the default state.
		this(false);
	}

	public DefaultJobTableActionsHandler(boolean enableDownloadForFailedJobs) {
		this.enableDownloadForFailedJobs = enableDownloadForFailedJobs;
		
		// GWT.create uses deferred binding to produce the bundle implementation for the Resources
		// interface.
		resources = GWT.create(Resources.class);
		 
		icons = new LinkedHashMap<String, ImageResource>();
		
		icons.put(INFO, resources.infoIcon());
		icons.put(ADD_RESULTS, resources.addIcon());
		icons.put(DOWNLOAD_RESULTS, resources.downloadIcon());
		icons.put(SAMP, resources.sampIcon());
		icons.put(VOSPACE, resources.vospaceUploadIcon());
		icons.put(SHOW_RESULTS, resources.tableIcon());
		icons.put(ADQL_QUERY, resources.adqlIcon());
		icons.put(JOIN_QUERY, resources.joinSqlIcon());
	}

		
	/**
	 * Order matters: the cross-match check comes before the phase check, so a cross-match job in
	 * any phase gets the cross-match state. A null job gives "", which shouldEnableIcon answers
	 * with false for every icon.
	 */
	public String getValue(TapJob tapJob) {
		if (tapJob == null) return "";
		if (tapJob.isXmatch()) return ENABLE_ICONS_XMATCH;
		int status = tapJob.getStatus();
		if (status == UwsConstants.PHASE_COMPLETED){
			return getColumnValueIdStatusCompleted(tapJob);
		}else{
			return getColumnValueIdOtherStatus(tapJob);
		}
	}
	
	protected String getColumnValueIdStatusCompleted(TapJob tj){
		// Ownership is checked before the upload test, so an anonymous upload job gets the generic
		// state, not info-only.
		if(UwsUtils.isAnonymous(tj.getOwner())) return ENABLE_ICONS_OK_GENERIC; 
		if(isUploadJob(tj)) return ENABLE_ICONS_ONLY_INFO;
		return ENABLE_ICONS_OK_USER;
	}
	
	protected String getColumnValueIdOtherStatus(TapJob tj){
		if(isUploadJob(tj)) return ENABLE_ICONS_ONLY_INFO;
		// Example: with the flag on, an errored job with result size 3 gets the
		// failed-with-results state (adql, info and download enabled). With size 0, or in any
		// other non-completed phase, it gets the default state.
		if(enableDownloadForFailedJobs && 
			tj.getStatus() == UwsConstants.PHASE_ERROR && 
				tj.getResultSize() > 0) return ENABLE_ICONS_FAILED_WITH_RESULTS;
		return ENABLE_ICONS_DEFAULT;
	}
	
	protected boolean isUploadJob(TapJob tj){
		List<JobParameter> parameters = tj.getParameters();
		if (parameters == null) return false;
		for(JobParameter p:parameters){
			// Only the first parameter whose id matches "request" in any case decides the answer;
			// the loop returns there, so later parameters with the same id are ignored.
			if (p.getId().equalsIgnoreCase("request")) {
				if ("tableuploader".equalsIgnoreCase(p.getStringRepresentation())){
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}


	public Map<String, ImageResource> getIcons() {
		return icons;
	}

	/**
	 * Any type not listed here, including the "" given for a null job, leaves every icon disabled.
	 */
	public boolean shouldEnableIcon(String iconId, String type) {
		if(ENABLE_ICONS_XMATCH.equals(type)){
			//XMATCH - jobs
			return JOIN_QUERY.equals(iconId) || INFO.equals(iconId);
		}else if(ENABLE_ICONS_OK_GENERIC.equals(type)){
			//OK completed (Anonymous job): ALL but "Add results", "vospace", active
			return !(ADD_RESULTS.equals(iconId) || VOSPACE.equals(iconId)); 
			
		}else if(ENABLE_ICONS_OK_USER.equals(type)){
			//OK completed (normal job): ALL active
			return true;
		}else if(ENABLE_ICONS_ONLY_INFO.equals(type)){
			//ONLY INFO active: uploadJobs
			return INFO.equals(iconId);
		}else if(ENABLE_ICONS_DEFAULT.equals(type)){
			//DEFAULT: only "adql" and "info" active
			return ADQL_QUERY.equals(iconId) || INFO.equals(iconId);
		}else if(ENABLE_ICONS_FAILED_WITH_RESULTS.equals(type)){
			//icons active: "adql", "info", downloadVoTable
			return ADQL_QUERY.equals(iconId) || INFO.equals(iconId) || DOWNLOAD_RESULTS.equals(iconId);
		}else{
			return false;
		}
	}

	

	/**
	 * The title depends only on iconId; unknown ids get an empty string.
	 */
	public String getTitle(String iconId, boolean enabled) {
		if(INFO.equals(iconId)) return "Job information";
		if(ADD_RESULTS.equals(iconId)) return "Create user table from results";
		if(DOWNLOAD_RESULTS.equals(iconId)) return "Download results";
		if(SAMP.equals(iconId)) return "Send to SAMP";
		if(VOSPACE.equals(iconId)) return "Send to VOSPACE";
		if(SHOW_RESULTS.equals(iconId)) return "Display top 2000 results";
		if(ADQL_QUERY.equals(iconId)) return "Show ADQL query";
		if(JOIN_QUERY.equals(iconId)) return "Show Join query";
		return "";
	}


	public boolean shouldSkipIcon(String iconId, String type) {
		// Hiding is decided separately from enabling: cross-match jobs never show the ADQL icon,
		// and all other jobs never show the Join icon.
		boolean isXmatch = ENABLE_ICONS_XMATCH.equals(type); //job is XMATCH
		if(isXmatch){
			if(ADQL_QUERY.equals(iconId)) return true;
		}else{
			if(JOIN_QUERY.equals(iconId)) return true;
		}
		return false;
	}
		
	
	/**
	 * Implements operation depending on action (icon identifier).
	 */
	public void execute(int index, TapJob job, String value) {
		// The ADQL and Join actions both go to jobItemShowAdql; an unknown value does nothing.
		if(INFO.equals(value)){
			job.getJobFunctions().jobInfo(job);
		}else if(ADD_RESULTS.equals(value)){
			job.getJobFunctions().jobItemUploadResults(job);
		}else if(DOWNLOAD_RESULTS.equals(value)){
			job.getJobFunctions().jobItemDownloadResults(job);
		}else if(SAMP.equals(value)){
			job.getJobFunctions().jobItemLaunchSamp(job);
		}else if(VOSPACE.equals(value)){
			job.getJobFunctions().jobItemSendToVOSpace(job);
		}else if(SHOW_RESULTS.equals(value)){
			job.getJobFunctions().jobItemShowResults(job);
		}else if(ADQL_QUERY.equals(value)){
			job.getJobFunctions().jobItemShowAdql(job);
		}else if(JOIN_QUERY.equals(value)){
			job.getJobFunctions().jobItemShowAdql(job);
		}
	}
	
	
	/**
	 * Ids are compared case-insensitively and the first match wins. A null job or null parameter
	 * list returns null, which getStringParameter passes on.
	 */
	protected JobParameter getParameter(TapJob job,String paramId){
		if (job == null) return null;
		List<JobParameter> parameters = job.getParameters();
		if(parameters == null) return null;
		for(JobParameter jp:parameters){
			if(jp.getId().equalsIgnoreCase(paramId)) return jp;
		}
		return null;
	}
	
	protected String getStringParameter(TapJob job,String paramId){
		JobParameter jobParameter = getParameter(job,paramId);
		if (jobParameter == null) return null;
		return jobParameter.getStringRepresentation();
	}

	
	/**
	 * Resources interface for icons.
	 */
	public interface Resources extends ClientBundle {
		/**
		 * ClientBundle resolves these file names relative to the package of this interface.
		 */
		@Source("about_20x20.png")
		ImageResource infoIcon();
		@Source("database-upload20x20.png")
		ImageResource addIcon();
		@Source("database-download20x20.png")
		ImageResource downloadIcon();
		@Source("database-query20x20.png")
		ImageResource adqlIcon();
		@Source("upload-cloud20x20.png")
		ImageResource vospaceUploadIcon();
		@Source("samp20x20.png")
		ImageResource sampIcon();
		@Source("table20x20.png")
		ImageResource tableIcon();
		@Source("join_tables_20x20_f.png")
		ImageResource joinSqlIcon();
	}
	
}
