package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable;

import com.google.gwt.resources.client.ImageResource;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;

import java.util.Map;

/**
 * Action icons of a job table row: which are shown and enabled, their titles, and what a click
 * does. getValue gives the value the other methods take.
 */
public interface JobTableActionsHandler {

	public String getValue(TapJob tapJob);

	public void execute(int index, TapJob job, String value);

	public Map<String, ImageResource> getIcons();

	public boolean shouldSkipIcon(String iconId, String value);

	public boolean shouldEnableIcon(String iconId, String value);

	public String getTitle(String iconId, boolean enabled);
}
