/*
 * Shows one status icon per job row, chosen from a numeric status in the cell value. The
 * constructor registers five images under the string keys declared here. render parses the value,
 * maps it to one of those keys plus a tooltip title, then looks the image up again by that key
 * before handing it to formatCell.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesUtils;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.ImagesCell;

import java.util.Map;

public class JobStatusCell extends ImagesCell {

    public static final String WORKING = "WORKING";
    public static final String QUEUE = "QUEUE";
    public static final String ERROR = "ERROR";
    public static final String ABORTED = "ABORTED";
    public static final String OK = "OK";
	

	private final Resources resources = GWT.create(Resources.class);

	public interface Resources extends ClientBundle {
	  @Source("rotating-gear20x20.gif")
	  ImageResource workingIcon();
	  
	  @Source("gents-queue_20x20.png")
	  ImageResource waitingIcon();
	  
	  @Source("error20x20.png")
	  ImageResource errorIcon();
	  
	  @Source("check20x20.png")
	  ImageResource completedIcon();
	  
	  @Source("cancel20x20.png")
	  ImageResource abortedIcon();
	}
	
	
	public JobStatusCell(){
	  // These keys must match the ones chosen in render's switch, or the lookup there finds no
	  // image.
	  addImageResource(WORKING, resources.workingIcon());
	  addImageResource(QUEUE, resources.waitingIcon());
	  addImageResource(ABORTED, resources.abortedIcon());
	  addImageResource(ERROR, resources.errorIcon());
	  addImageResource(OK, resources.completedIcon());
	}

	

	@Override
	protected void render(Cell.Context context, SafeHtml data,
			SafeHtmlBuilder sb) {

		if (data == null) {
			return;
		}

		// Any value that is not an integer, including the empty string JobStatusIconFactory gives
		// for a null job, falls back to 0 and so to the waiting icon.
		int status = 0;
		try {
		    status = Integer.parseInt(data.asString());
		} catch (NumberFormatException e) {
		    status = 0;
		}

		SafeHtml rendered = null;

		Map<String, ImageResource> imagesToRender = getImagesToRender();
		if (imagesToRender != null) {
			String key = null;
			String title = null;
			// Only 2, 3, 4 and 5 have their own icons; for example "4" becomes OK with title
			// Completed, while "1", "7" or "-3" all land in the default waiting case.
			switch (status) {
			case 2:
				key = WORKING;
				title  = "Running";
				break;
			case 3:
				key = ABORTED;
				title = "Aborted";
				break;
			case 4:
				key = OK;
				title = "Completed";
				break;
			case 5:
				key = ERROR;
				title = "Failed";
				break;
			default:
				key = QUEUE;
				title = "Waiting...";
				break;
			}

		    final SafeStyles imgStyle = 
		            SafeStylesUtils.fromTrustedString("float:left;cursor:hand;cursor:pointer;");

		rendered = formatCell(key, imgStyle, imagesToRender.get(key),title);
		sb.append(rendered);

		}
	}

}
