/*
 * Draws a row of action icons inside one fixed-width span, with the choice of icons and their
 * state decided by a JobTableActionsHandler. The constructor copies the handler's icon map into
 * the cell. render walks the images map, asking the handler for each key whether to skip the icon,
 * whether it is enabled and what its title is. The row value reaches those handler calls as a
 * plain string and is not otherwise read.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesUtils;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.JobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.tables.ImagesCell;

import java.util.Map;

public class JobOptionsCell extends ImagesCell {

	/**
	 * Width of the wrapping span, which JobsPaginatedPanel also gives column 7.
	 */
	public final static String SIZE = "210px";
	private JobTableActionsHandler jobTableActionsHandler;


	public JobOptionsCell(JobTableActionsHandler jobTableActionsHandler) {
		this.jobTableActionsHandler = jobTableActionsHandler;

		Map<String,ImageResource> icons = jobTableActionsHandler.getIcons();
		// With a null icon map nothing is registered here.
		if ( icons != null){
			for (Map.Entry<String, ImageResource> e: icons.entrySet()){
				addImageResource(e.getKey(), e.getValue());
			}
		}
	}

	@Override
	protected void render(Cell.Context context, SafeHtml data,
			SafeHtmlBuilder sb) {

		if (data == null) {
		    return;
		}

		String dataAsString = data.asString();

		SafeHtml rendered = null;

		Map<String, ImageResource> imagesToRender = getImagesToRender();
		if (imagesToRender != null) {

			final SafeStyles imgStyleEnabled = 
            SafeStylesUtils.fromTrustedString("float:left;cursor:hand;cursor:pointer;margin:0px 5px 0px 5px;white-space:nowrap;");
			// The disabled style differs only by its added opacity and alpha filter rules, so a
			// disabled icon is dimmed but keeps the pointer cursor and the same spacing.
			final 
			  SafeStyles imgStyleDisabled = 
			    SafeStylesUtils.fromTrustedString("float:left;cursor:hand;cursor:pointer;margin:0px 5px 0px 5px;opacity: 0.5;filter: alpha(opacity = 45);white-space:nowrap;");

		// Opened only when the images map exists and closed after the loop, so every skipped,
		// enabled or disabled icon lands inside this same span, whose width is SIZE.
		sb.appendHtmlConstant("<span style=\"float:left;white-space:nowrap;width:"+SIZE+"\">");

		String key = null;
		String title = null;
		boolean enable;

		for (Map.Entry<String, ImageResource> e : imagesToRender.entrySet()) {

			key = e.getKey();

			// A skipped key emits nothing at all, not even a dimmed icon.
			if (jobTableActionsHandler.shouldSkipIcon(key,dataAsString))
				continue;

			enable = jobTableActionsHandler.shouldEnableIcon(key,dataAsString);
			title = jobTableActionsHandler.getTitle(key,enable);


			if (enable) {
				rendered = formatCell(key, imgStyleEnabled, e.getValue(), title, enable);
			} else {
				rendered = formatCell(key, imgStyleDisabled, e.getValue(), title, enable);
			}
			sb.append(rendered);
		}
		sb.appendHtmlConstant("</span>");
		}
	}

}
