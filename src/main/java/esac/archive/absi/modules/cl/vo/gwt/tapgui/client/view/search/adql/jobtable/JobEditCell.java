/*
 * Renders a single edit icon in a job table cell. The constructor registers the edit image under
 * JOB_EDIT through the inherited addImageResource, and render looks it up again by that same key
 * from getImagesToRender and hands it to formatCell with a fixed title and style. The content of
 * the cell's value is never read; only whether it is null matters.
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

public class JobEditCell extends ImagesCell {

    public static final String JOB_EDIT = "JOB_EDIT";

    private final Resources resources = GWT.create(Resources.class);

    public interface Resources extends ClientBundle {
	@Source("file_edit_16x16_bw.png")
	ImageResource editIcon();
    }

    public JobEditCell() {
	addImageResource(JOB_EDIT, resources.editIcon());
    }

    @Override
    protected void render(Cell.Context context, SafeHtml data,
	    SafeHtmlBuilder sb) {
	// A null value draws nothing, so the cell stays empty for that row.
	if (data == null) {
	    return;
	}

	SafeHtml rendered = null;

	Map<String, ImageResource> imagesToRender = getImagesToRender();
	if (imagesToRender != null) {
	    String key = null;
	    String title = null;

	    key = JOB_EDIT;
	    title = "Edit job name";

	    // The later cursor declaration takes effect wherever the browser understands pointer.
	    final SafeStyles imgStyle = 
	            SafeStylesUtils.fromTrustedString("float:left;cursor:hand;cursor:pointer;");

	    rendered = formatCell(key, imgStyle, imagesToRender.get(key), title);
	    sb.append(rendered);
	}
    }
}
