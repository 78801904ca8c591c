/*
 * Holds one search's identity and its filter in three forms: human readable conditions, plain
 * strings and Query objects. The no-argument constructor draws the next number from a counter
 * shared by all instances, while the other constructor takes the number from the caller; either
 * way the id text is derived from that number.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.search;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.HumanReadableCondition;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.Query;

import java.util.ArrayList;
import java.util.List;

public class SearchInfo 
{
    /**
     * Shared by every instance and incremented before use, so the first no-argument SearchInfo
     * gets number 1 and the second gets 2.
     */
    private static Integer searchIdGenerator = 0;
    private String searchId;
    private Integer searchNumber;
    
    /** The filter expressed as a list of human readable conditions **/
    private List<HumanReadableCondition> searchFilterListHumanReadable = new ArrayList<HumanReadableCondition>();
    
    
    /** The filter expressed as a list of strings **/
    private List<String> searchFilterList = new ArrayList<String>();
    
    /** The filter as a list of query objects **/
    private List<Query> metadataQueryList;
    
    public SearchInfo()
    {
        this(++searchIdGenerator);
    }
    
    /**
     * A number given here does not advance the shared counter, so it can repeat one already drawn.
     */
    public SearchInfo(Integer inputSearchNumber)
    {
        this.searchNumber = inputSearchNumber;
        // For number 7 the id is "RESULTS #7".
        this.searchId = "RESULTS #" + searchNumber; 
    }
    
    public final String getSearchId()
    {
        return this.searchId;
    }
    
    public final Integer getSearchNumber()
    {
        return this.searchNumber;
    }
    
    /**
     * Null until setMetadataQueryList is called, unlike the two filter lists, which start empty.
     */
    public final List<Query> getMetadataQueryList()
    {
        return metadataQueryList;
    }
    
    public final void setMetadataQueryList(List<Query> metadataQueryList)
    {
        this.metadataQueryList = metadataQueryList;
    }

    public List<String> getSearchFilterList()
    {
        return searchFilterList;
    }

    public void setSearchFilterList(List<String> searchFilterList)
    {
        this.searchFilterList = searchFilterList;
    }

    public List<HumanReadableCondition> getSearchFilterListHumanReadable()
    {
        return searchFilterListHumanReadable;
    }

    public void setSearchFilterListHumanReadable(List<HumanReadableCondition> searchFilterListHumanReadable)
    {
        this.searchFilterListHumanReadable = searchFilterListHumanReadable;
    }
    
}
