/*
 * Client-side model of one UWS job: its id, name, owner, integer phase, result details, times, and
 * lists of errors, results and parameters, plus selection and job-function state used by views. An
 * instance starts with only an id and an optional name, and is then filled through setters or
 * refreshed from another Job with update. compareTo orders jobs by the number UwsUtils takes from
 * each id. toString builds a one-line summary that copes with a missing start time or output
 * format.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.date.DateTimeUtils;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * The interface is Comparable<Job> rather than Comparable<UwsJob>, so any Job can be compared with
 * this one by id number.
 */
public class UwsJob implements Comparable<Job>, Job {
    //---------------------------------------------------------------------
    //-- INSTANCE MEMBERS
    //---------------------------------------------------------------------
    private String id; //jobId

    private String name;
    private String description;

    private String owner;

    /**
     * Phase as an integer code matched against the UwsConstants PHASE_ values; isFinished and
     * UwsUtils.getJobStatusAsString both read it.
     */
    private int status;

    private String session;

    private String type;

    private String resultUrl;
    
    private long resultRows;
    
    private long resultSize;
    
    private String resultMime;
    
    private String resultContentEncoding;
    
    private String message;
    
    private UwsConstants.OutputFormat dataOutputFormat;

    private Date startTime;

    private Date endTime;

    private Date destructionTime;
    
    private Date creationTime;

    private long maxDuration;

    /**
     * Set to false in the constructor and copied from the other job by update.
     */
    private boolean disableAllActions;
    
    /**
     * Selection state held only on the client. update does not touch it, and the page handler
     * carries it from one fetch to the next by matching ids.
     */
    private boolean selected;

    /**
     * The page handler sets this on each job it shows, and update leaves it in place.
     */
    private JobFunctions jobFunctions;
    
    private String locationId;

    private JobErrorSummary error;
    
    private List<JobResults> results;
    
    private List<JobParameter> parameters;

    //---------------------------------------------------------------------
    //-- CONSTRUCTORS
    //---------------------------------------------------------------------
    public UwsJob(String id) {
        this(id, null);
    }

    /**
     * Only id, name and the actions flag are set here. The name skips the blank check in setName,
     * so a blank name given here is stored as given. Numeric fields start at 0 and every other
     * reference at null.
     */
    public UwsJob(String id, String name) {
        this.id = id;
        this.name = name;
        disableAllActions = false;
    }

    /**
     * Copies most fields from newJob so an existing object can be refreshed in place. Id,
     * description, max duration, result content encoding, error, results, parameters, location id,
     * selection and job functions are not copied and keep their current values. The name goes
     * through setName, so a blank name in newJob becomes null here.
     */
    public void update(Job newJob){
        this.setName(newJob.getName());
        this.setStatus(newJob.getStatus());
        this.setSession(newJob.getSession());
        this.setType(newJob.getType());
        this.setStatus(newJob.getStatus());
        this.setResultUrl(newJob.getResultUrl());
        this.setResultMime(newJob.getResultMime());
        this.setMessage(newJob.getMessage());
        this.setDataOutputFormat(newJob.getDataOutputFormat());
        this.setStartTime(newJob.getStartTime());
        this.setEndTime(newJob.getEndTime());
        this.setDestructionTime(newJob.getDestructionTime());
        this.setCreationTime(newJob.getCreationTime());
        this.setDisableAllActions(newJob.getDisableAllActions());
        this.setResultRows(newJob.getResultRows());
        this.setResultSize(newJob.getResultSize());
        this.setOwner(newJob.getOwner());
    }

    //---------------------------------------------------------------------
    //-- GETTERS & SETTERS
    //---------------------------------------------------------------------

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        // A null, empty or whitespace-only name becomes null; for example, "   " is stored as
        // null. A non-blank name is stored untrimmed, so " Q1 " keeps its spaces.
        if (name != null && name.trim().length() > 0){
            this.name = name;
        }
        else{
            this.name = null;
        }
    }
    
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Any phase other than aborted, completed or error returns false.
     */
    @Override
    public boolean isFinished(){
    	// status codes 3, 4 and 5 are the terminal phases
    	return status == UwsConstants.PHASE_ABORTED || 
    		   status == UwsConstants.PHASE_COMPLETED ||
    		   status == UwsConstants.PHASE_ERROR;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
    
    @Override
    public String getResultUrl() {
        return resultUrl;
    }

    @Override
    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }
    
    @Override
    public long getResultRows() {
		return resultRows;
	}
    
    @Override
    public void setResultRows(long resultRows) {
		this.resultRows = resultRows;
	}

    @Override
    public long getResultSize() {
		return resultSize;
	}

    @Override
    public void setResultSize(long resultSize) {
		this.resultSize = resultSize;
	}
        
    @Override
    public String getResultMime() {
		return resultMime;
	}
    
    @Override
    public void setResultMime(String resultMime) {
		this.resultMime = resultMime;
	}

    @Override
	public String getResultContentEncoding() {
		return resultContentEncoding;
	}

    @Override
	public void setResultContentEncoding(String resultContentEncoding) {
		this.resultContentEncoding = resultContentEncoding;
	}

    @Override
	public String getMessage() {
		return message;
	}
    
    @Override
	public void setMessage(String message) {
		this.message = message;
	}
    
    @Override
	public UwsConstants.OutputFormat getDataOutputFormat() {
		return dataOutputFormat;
	}

    @Override
	public void setDataOutputFormat(UwsConstants.OutputFormat dataOutputFormat) {
		this.dataOutputFormat = dataOutputFormat;
	}

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    @Override
    public Date getDestructionTime() {
        return destructionTime;
    }

    @Override
    public void setDestructionTime(Date destructionTime) {
        this.destructionTime = destructionTime;
    }

    @Override
    public long getMaxDuration() {
        return maxDuration;
    }

    @Override
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean getDisableAllActions(){
        return disableAllActions;
    }

    @Override
    public void setDisableAllActions(boolean disableAllActions) {
        this.disableAllActions = disableAllActions;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Date getCreationTime() {
        return creationTime;
    }

    @Override
    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }
    
    @Override
	public JobErrorSummary getError() {
		return error;
	}
    
    @Override
	public void setError(JobErrorSummary error) {
		this.error = error;
	}

    @Override
	public List<JobResults> getResults() {
		return results;
	}
    
    @Override
	public void setResults(List<JobResults> results) {
		this.results = results;
	}

    @Override
	public List<JobParameter> getParameters() {
		return parameters;
	}
    
    @Override
	public void setParameters(List<JobParameter> parameters) {
		this.parameters = parameters;
	}
    
    @Override
	public String getLocationId() {
		return locationId;
	}
    
    @Override
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
    
    /**
     * Only the numbers that UwsUtils.extractNumberFromJobId takes from the two ids are compared,
     * so jobs whose ids give the same number compare as 0 even if other fields differ. It returns
     * 1 or -1 rather than the difference, which keeps a long difference from being narrowed to
     * int. For example, numbers 12 and 7 give 1, and 7 and 12 give -1.
     */
    @Override
    public int compareTo(Job o) {
        long nLocal = UwsUtils.extractNumberFromJobId(getId());
        long nOther = UwsUtils.extractNumberFromJobId(o.getId());
        if (nLocal == nOther){
            return 0;
        }
        return nLocal > nOther ? 1 : -1;
    }

    /**
     * Return a printable string for this object
	 */
    @Override
    public String toString() {
    	// The start time is shown as the string DateTimeUtils.parseUwsDate builds from it. A null
    	// start time and a ParseException from that call both give "Not available".
    	String date = null;
    	if (startTime != null){
    		try {
				date = DateTimeUtils.parseUwsDate(startTime);
			} catch (ParseException e) {
				date = "Not available";
			}
    	} else {
    		date = "Not available";
    	}
    	// This local shadows the field, so the field is read through this. A null format prints
    	// "Not available" instead of failing on name().
    	String dataOutputFormat = null;
    	if (this.dataOutputFormat != null) {
    	    dataOutputFormat = this.dataOutputFormat.name();
    	} else {
    	    dataOutputFormat = "Not available";
    	}
        return id + " (" + UwsUtils.getJobStatusAsString(this) + ")" + ", name: " + name + ", owner: " + owner + ", format: " + dataOutputFormat + ", started on: " + date;
    }

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public JobFunctions getJobFunctions() {
		return jobFunctions;
	}

	public void setJobFunctions(JobFunctions jobFunctions) {
		this.jobFunctions = jobFunctions;
	}

}
