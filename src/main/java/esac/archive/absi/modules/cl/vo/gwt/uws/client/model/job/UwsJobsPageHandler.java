/*
 * Loads one page of UWS jobs at a time from the TAP service and pushes it into a PageView table.
 * fetchData builds the jobs URL, sends an uncached GET and returns at once. The callback parses
 * the XML, carries ticked selections over from the page shown before, attaches the shared
 * JobFunctions to each job and redraws the view. A loadingJobs flag allows only one request at a
 * time, and the page index, size and result data are shared state that the pager reads through the
 * getters.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.pager.PageResultsHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.pager.PageView;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.results.ResultData;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.xml.UwsXmlParserHandlerFactory;

import java.util.ArrayList;
import java.util.List;

public class UwsJobsPageHandler implements PageResultsHandler {
	
	private int currentPageSize;
    private int currentIndex;
    /**
     * This is -1 until a successful response, then the number of jobs on the fetched page, not the
     * total on the server. For example, a page of 20 out of 135 jobs sets it to 20.
     */
    private int numJobs;
    private PageView<Job> view;
    private List<Job> currentTableData;
    
    private boolean loadingJobs;
    
    /**
     * Reused for every fetch: it is cleared before each request and filled only by a successful
     * response. After a failed request, the view therefore gets null data and a total of 0.
     */
    private ResultData<Job> rs = new ResultData<Job>();

    private JobFunctions jobFunctions;

    private String tapContext;
    
	public UwsJobsPageHandler(String tapContext, PageView<Job> view, JobFunctions jobFunctions) {
        this.view = view;
        this.jobFunctions = jobFunctions;
        this.tapContext = tapContext;
        reset();
    }

	@Override
	public int getNumResults() {
		return numJobs;
	}

	@Override
	public boolean hasNumResults() {
		// This stays false until a successful response sets numJobs, because reset runs only from
		// the constructor and failures leave the value unchanged.
		return numJobs != -1;
	}
    
    public List<Job> getCurrentJobs(){
    	// Returns null while a request is in flight and after a failed one, since the data is
    	// cleared before sending.
    	return rs.getData();
    }

	@Override
	public int getCurrentResultsIndex() {
		return currentIndex;
	}

	@Override
	public int getPageSize() {
		return currentPageSize;
	}

	private void reset(){
        numJobs = -1;
        currentIndex = 0;
        currentPageSize = 0;
        loadingJobs = false;
	}

	@Override
	public void nextPage() throws RequestException {
		throw new RequestException("This handler works with 'fetchData' only");
	}

	@Override
	public void prevPage() throws RequestException {
		throw new RequestException("This handler works with 'fetchData' only");
	}

	private void clearResultsData(){
        rs.setNumTotalResults(0);
        rs.setData(null);
        rs.setStart(0);
        rs.setSize(0);
	}
	
	@Override
	public boolean fetchData(	final int start, 
								final int size,
								String order,
								String jobsFilter, 
								boolean filterBySession 
                              ) throws RequestException {
		
        // A call made while a request is pending returns false and changes nothing. The flag is
        // cleared only in loadingJobsFinished, which every callback path reaches.
        if (loadingJobs) return false;
    	loadingJobs = true;
    	
        currentIndex = start;
        currentPageSize = size;
        // The rows now on screen are set aside before being cleared so keepSelection can copy
        // their ticks onto the new rows. Until the response arrives, getSelectedJobs returns an
        // empty list.
        final List<Job> shownJobs = currentTableData;
        currentTableData = null;
        clearResultsData();
        rs.setStart(start);
        rs.setSize(size);

		// The start, size, order, filter and session flag pass straight to the URL builder.
		String url = UwsURLBuilder.buildGetAsyncJobs(this.tapContext, start, size, order, jobsFilter, false, false, filterBySession); 
        
        UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
        // sendRequest returns before the response, so true means only that the request was sent,
        // not that data has arrived.
        builder.sendRequest(null, new RequestCallback(){
			@Override
			public void onResponseReceived(Request request, Response response) {
				if (200 == response.getStatusCode()){
		        	
		        	String text = response.getText();
		            
		            JobsList jobsResults = UwsXmlParserHandlerFactory.getHandler().parseJobsExtended(text);
		            currentTableData = jobsResults.getJobs();
		            // Runs before the view is updated, so the redraw already shows the
		            // carried-over ticks.
		            keepSelection(shownJobs, currentTableData);

		            if (currentTableData != null){
		            	numJobs = currentTableData.size();
		            }
		            else{
		            	numJobs = 0;
		            }

		            rs.setData(currentTableData);
		            rs.setNumTotalResults(jobsResults.getNumTotalResults());
		            
		            loadingJobsFinished(rs);
		        }
		        else{
		        	Log.error("Couldn't retrieve Jobs XML (" + response.getStatusText() + ")");
                    // The response body is parsed as a TAP error message and shown in the error
                    // dialog. The view is still redrawn, with the cleared, empty data.
                    UwsErrorMsgItem errorMsgItem = UwsErrorMessageParser.parseTapErrorMessage(response.getText());
                    UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(errorMsgItem);
		            loadingJobsFinished(rs);
		        }
			}
			
			@Override
			public void onError(Request request, Throwable exception) {
				Log.error(exception.getMessage());
				Log.error("Error fetching jobs data from server");
				loadingJobsFinished(rs);
			}
        	
        });
        return true;
	}

	/**
	 * A job ticked on the page shown stays ticked when the fetch brings it again.
	 */
	private static void keepSelection(List<Job> shownJobs, List<Job> jobs) {
		// Each new job is matched against every ticked job of the old page by id. For example, if
		// job "42" was ticked and "42" comes back, the new object for "42" is selected; other jobs
		// are not changed.
		if (shownJobs == null || jobs == null) return;
		for (Job job : jobs) {
			for (Job shown : shownJobs) {
				if (shown.isSelected() && shown.getId().equals(job.getId())) {
					job.setSelected(true);
				}
			}
		}
	}

	private void loadingJobsFinished(ResultData<Job> rs){
		updateView(rs);
		// The flag is cleared only after the view has been redrawn.
		loadingJobs = false;
	}
	
	private void updateView(ResultData<Job> rs){
		List<Job> data = rs.getData();
		// Every shown job gets this handler's JobFunctions, replacing any set before.
		assignJobFunctions(data);
        int numTotalResults = rs.getNumTotalResults();
        int start = rs.getStart();
        view.setData(start, data , numTotalResults);
        view.redrawTable();
	}
	
	private void assignJobFunctions(List<Job> jobs){
		if (jobs == null) return;
		for (Job job : jobs){
			job.setJobFunctions(jobFunctions);
		}
	}
	
	/**
	 * Returns a fresh list of the ticked jobs on the last successful page. The list is empty when
	 * no page is loaded or a request is pending.
	 */
	public List<Job> getSelectedJobs(){
		List<Job> selectedJobs = new ArrayList<Job>();
		if (currentTableData != null){
			for (Job job: currentTableData){
				if (job.isSelected()){
					selectedJobs.add(job);
				}
			}
		}
		return selectedJobs;
	}

}
