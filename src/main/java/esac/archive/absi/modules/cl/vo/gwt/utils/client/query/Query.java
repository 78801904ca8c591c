/*
 * Declares what a query object offers: paging, the request texts sent to a server, the HTTP
 * method, result and count bookkeeping, copying, and the FROM, WHERE, ORDER BY, GROUP BY, TOP and
 * DISTINCT parts of an ADQL query. MetadataQuery implements it and builds its text in
 * generateAdqlQuery; several other members return null or do nothing there.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.query;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataTable;

import java.util.Date;
import java.util.List;

public interface Query {

	public boolean hasTotalNumResults();

	public void setServerContext(String serverContext);

	public String getServerContext();

	/**
	 * MetadataQuery treats a negative page or page size as unset and leaves it out of the
	 * generated string.
	 */
	public void setPage (int page);
	
	public int getPage ();
	
	public void setPageSize (int pageSize);
	
	public int getPageSize();
		
	public String getGetRequest();
	
	public String getRequestData(boolean prettyPrint);
	
	public String getRequestData();
	
	public String getCountRequestData();

	public QueryConstants.HttpRequestMethod getHttpRequestMethod();

	public void setHttpRequestMethod(QueryConstants.HttpRequestMethod httpRequestMethod);

	public void setCountQueryDate(Date countQueryDate);
	
	public Date getCountQueryLaunchDate();
	
	public Query copy();

	/**
	 * In MetadataQuery this returns a parameter string, RESOURCE_CLASS=...&QUERY=SELECT
	 * ...&PAGE=..., not bare ADQL.
	 */
	public String generateAdqlQuery();

	public String getTestUrl();

	public void setTestUrl(String testUrl);

	public DataTable getResults();

	public void setResults(DataTable results);
	
	public String getFriendlyName();
	
	public String getFriendlyQuery();

	public void setFriendlyName(String friendlyName);

	public String getOrderBy ();
	
	public void setOrderBy (String orderBy);

	public QueryConstants.OrderCriteria getSortCriteria();

	public void setSortCriteria(QueryConstants.OrderCriteria sortCriteria);
	
	public QueryConstants.ReturnType getReturnType();

	public void setReturnType(QueryConstants.ReturnType returnType);
	
	public String getFrom();

	public void setFrom(String from);

	public void clearWhere();
	
	public String getWhere();
	
	public void setWhere(String where);
	
	public void addAndWhere(String where);
	
	public void addOrWhere(String where);

	public void addWhere(String condition, String where);

	public void addWhere(String id, String logicOper, String relOper, List<String> values, boolean isString);

	public int getNumTotalResults();
	
	public void setNumTotalResults(int numTotalResults);
	
	public boolean isUseDistinct();
	
	public void setUseDistinct(Boolean useDistinct);
	
	/**
	 * The limit is a primitive int here, so a limit once set cannot be cleared back to null
	 * through this interface.
	 */
	public void setTopLimit(int topLimit);
	
	public Integer getTopLimit();
	
	public String getGroupBy();
	
	public void setGroupBy(String groupBy);
}
