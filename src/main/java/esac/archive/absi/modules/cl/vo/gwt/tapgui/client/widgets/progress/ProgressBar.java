package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress;

import com.google.gwt.user.client.ui.IsWidget;

/**
 * A bar showing a percentage.
 */
public interface ProgressBar extends IsWidget {

	/**
	 * @param percent 0 to 100.
	 */
	public void setProgress(int percent);
}
