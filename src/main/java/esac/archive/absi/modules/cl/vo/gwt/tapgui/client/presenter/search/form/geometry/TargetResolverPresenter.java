/*
 * Resolves an astronomical target name to RA/Dec by sending an asynchronous POST to a resolver
 * URL, then shows the outcome in the geometrical position part of the search form. resolveTarget
 * checks the name, clears the previous result, flags resolving and sends the request. The callback
 * from createTargetResolverResponseHandler then parses the reply or reports the failure. The
 * latestSearch field links the two steps: a reply whose target name does not end with it is
 * ignored, so only the newest request updates the form.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Window;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapConstants;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TapGuiResolvedTarget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.SearchFormPresenter;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;

/**
 * The TargetResolver class resolves the coordinates of astronomic objects from a
 * given Target Name and updates the search form with the result.
 */
public class TargetResolverPresenter {

    private SearchFormPresenter.View view;
    private String tapContext;
    /**
     * Null until setLatestSearch is called; the response callback compares each reply's target
     * name against this value.
     */
    private String latestSearch;

    public TargetResolverPresenter(String tapContext, SearchFormPresenter.View searchFormPresenterView){
        this.view = searchFormPresenterView;
        this.tapContext = tapContext;
        this.latestSearch = null;
    }

    public void setLatestSearch(String latestSearch) {
		this.latestSearch = latestSearch;
	}

	/**
     * Target Resolver Call
     */
    public void resolveTarget(final String targetName, final TapConstants.TargetNameResolver targetNameResolver){

    	// DEBUG LOG
        Log.debug("Resolving coordinates for [targetName, Resolver] = [" + targetName + ", " + targetNameResolver + "]");

        // Cleared before the name check, so a rejected name never leaves the previous coordinates
        // on screen.
        view.getGeometricalPositionView().clearResolvedTarget();

        // Rejects empty names and names whose trimmed length is exactly 1: "" and " m " stop here,
        // while "M31" goes on to the request.
        if(targetName.isEmpty() || targetName.trim().length() == 1 || !targetName.matches(".*")){

        	// DEBUG LOG
            Log.debug("Target name does not match the valid pattern");

            // Removing the opposite style first keeps the box from carrying both targetFound and
            // targetNotFound at once.
            view.getGeometricalPositionView().getTargetNameTextBox().removeStyleName("targetFound");
            view.getGeometricalPositionView().getTargetNameTextBox().addStyleName("targetNotFound");

            return;
        }

        view.getGeometricalPositionView().setResolvingGoingOn();
        
        String targetResolveQueryEncodedURL = TapURLBuilder.buildTargetResolverURL(tapContext, targetName, targetNameResolver);

        Log.info("http://" + Window.Location.getHost() + targetResolveQueryEncodedURL);

        // The resolver parameters are already encoded in the URL, so the POST is sent with a null
        // body.
        HttpHandler builder = HttpHandlerFactory.getHandler(RequestBuilder.POST, targetResolveQueryEncodedURL);
    	try {
            Log.info("Sending request...");
    		// The callback captures targetName so that it can later test whether this reply is
    		// stale.
    		builder.sendRequest(null, createTargetResolverResponseHandler(targetName));
    	} catch (RequestException e) {
    		// Only failures raised while sending land here; failures after sending reach the
    		// callback's onError.
    		MessageDialogHandlerFactory.getErrorHandler().showMessage("TARGET RESOLVER ERROR", "Error sending request to resolve Target:<br/><br/>"+e.getMessage());
    	}
    }


    /**
     * Create anonymous class to handle HTTP response
     *
     * @return RequestCallback object
     */
    private RequestCallback createTargetResolverResponseHandler(final String targetName){
        return new RequestCallback(){
            @Override
            public void onResponseReceived(Request req, Response res){
            	
                Log.info("Response received with Status Code = [" + res.getStatusCode() + "]");

                // Ignore responses for searches that are no longer the latest one
                if(!targetName.endsWith(latestSearch)){
                    return;
                }

                if (res.getStatusCode() == Response.SC_OK){
                	
                    String targetCoordinates = res.getText();

                    Log.info("TargetResolved -> " + targetCoordinates);

                    /*
                     * FORMAT OF THE TARGET RESOLVER RESPONSE
                     * -------------------
                     *
                	 * The response of the Target Resolver consists of two lines, the first one
                	 * with the RA and the second one with the Dec, each as "label = value".
                	 * --------------------
                	 */

                    // Get values of Right Ascension and Declination
                    String[] coordSplit = targetCoordinates.split("\n");
                    // Example: "ra = 10.68\ndec = 41.27" yields "10.68" and "41.27". If a line has
                    // no "=", indexOf returns -1 and substring(0) keeps the whole trimmed line.
                    String raDegreesLine = coordSplit[0];
                    String decDegreesLine = coordSplit[1];
                    String raDegrees = raDegreesLine.substring(raDegreesLine.indexOf("=")+1).trim();
                    String decDegrees = decDegreesLine.substring(decDegreesLine.indexOf("=")+1).trim();

                    // Create resolved target object
                    TapGuiResolvedTarget resolvedTarget = new TapGuiResolvedTarget();
                    // The coordinates are stored as the trimmed strings from the reply, with no
                    // numeric parsing here.
                    resolvedTarget.setRaDegrees(raDegrees);
                    resolvedTarget.setDecDegrees(decDegrees);

                    view.getGeometricalPositionView().setResolvedTarget(resolvedTarget);
                    view.getGeometricalPositionView().getTargetNameTextBox().removeStyleName("targetNotFound");
                    view.getGeometricalPositionView().getTargetNameTextBox().addStyleName("targetFound");

                }else if(res.getStatusCode() == 999){

                    Log.info("Target Name not found [HTTP STATUS CODE = " + res.getStatusCode() + "]");

                    view.getGeometricalPositionView().clearResolvedTarget();

                    view.getGeometricalPositionView().getTargetNameTextBox().removeStyleName("targetFound");
                    view.getGeometricalPositionView().getTargetNameTextBox().addStyleName("targetNotFound");
                    
                }else if(res.getStatusCode() == 998){

                    Log.info("Target Name not found [HTTP STATUS CODE = " + res.getStatusCode() + "]");

                    view.getGeometricalPositionView().hideResolvedTargetPanel();

                    view.getGeometricalPositionView().getTargetNameTextBox().removeStyleName("targetFound");
                    view.getGeometricalPositionView().getTargetNameTextBox().addStyleName("targetNotFound");

                    MessageDialogHandlerFactory.getErrorHandler().showMessage("TARGET RESOLVER ERROR", "TARGET RESOLVER service not available!. Try again later.");
                    
                }else{

                    // Any other status only logs and shows a dialog; the target-name styling is
                    // left as it was.
                    Log.info("Unknown reponse from TargetResolver servlet [HTTP STATUS CODE = " + res.getStatusCode() + "]");

                    MessageDialogHandlerFactory.getErrorHandler().showMessage("TARGET RESOLVER ERROR", "Unknown reponse from TargetResolver servlet [HTTP STATUS CODE = " + res.getStatusCode() + "]");                    

                }
            }

            @Override
            public void onError(Request req, Throwable exc){
                // Reached on transport-level failures; only a dialog is shown, and the form state
                // is left untouched.
                MessageDialogHandlerFactory.getErrorHandler().showMessage("JSON ERROR", "Error fetching JSON data from server:<br/><br/>"+exc.getMessage());
            }
        };
    }
}
