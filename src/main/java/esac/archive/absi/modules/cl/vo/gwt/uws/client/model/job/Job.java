/*
 * Contract for one row of the client's job tables: the job's UWS description (phase, times,
 * results, parameters, error) and a JobFunctions that carries the row's actions. Extending
 * CheckBoxColumnFunctions adds a selected flag that a checkbox column reads and sets.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.factory.CheckBoxColumnFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants;

import java.util.Date;
import java.util.List;

/**
 * A UWS job as the client shows it. The status is one of the phase codes of UwsConstants.
 */
public interface Job extends CheckBoxColumnFunctions {

	public String getId();

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	/**
	 * An int phase code from UwsConstants; isFinished is a separate method, so how it relates to
	 * this code is up to the implementation.
	 */
	public int getStatus();

	public boolean isFinished();

	public void setStatus(int status);

	public String getResultUrl();

	public void setResultUrl(String resultUrl);

	/**
	 * Held in a long, so counts beyond the int range still fit.
	 */
	public long getResultRows();

	public void setResultRows(long resultRows);

	public long getResultSize();

	public void setResultSize(long resultSize);

	public String getResultMime();

	public void setResultMime(String resultMime);

	public String getResultContentEncoding();

	public void setResultContentEncoding(String resultContentEncoding);

	public String getMessage();

	public void setMessage(String message);

	public UwsConstants.OutputFormat getDataOutputFormat();

	public void setDataOutputFormat(UwsConstants.OutputFormat dataOutputFormat);

	public Date getStartTime();

	public void setStartTime(Date startTime);

	public Date getEndTime();

	public void setEndTime(Date endTime);

	public Date getDestructionTime();

	public void setDestructionTime(Date destructionTime);

	/**
	 * Also a long; this interface does not fix its unit.
	 */
	public long getMaxDuration();

	public void setMaxDuration(long maxDuration);

	public boolean getDisableAllActions();

	public void setDisableAllActions(boolean disableAllActions);

	public String getOwner();

	public void setOwner(String owner);

	public String getSession();

	public void setSession(String session);

	public String getType();

	public void setType(String type);

	public Date getCreationTime();

	public void setCreationTime(Date creationTime);

	public JobErrorSummary getError();

	public void setError(JobErrorSummary error);

	public List<JobResults> getResults();

	public void setResults(List<JobResults> results);

	public List<JobParameter> getParameters();

	public void setParameters(List<JobParameter> parameters);

	public String getLocationId();

	public void setLocationId(String locationId);

	/**
	 * Every JobFunctions method takes the job as an argument, so one instance can be shared by
	 * many jobs.
	 */
	public JobFunctions getJobFunctions();

	public void setJobFunctions(JobFunctions jobFunctions);
}
