package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress;

/**
 * Builds progress bars. Sizes are in pixels; outer sizes of zero or less are derived from the bar
 * size.
 */
public interface ProgressBarCreator {

	public void initialize();

	public ProgressBar createProgressBar();

	public ProgressBar createProgressBar(int width, int height);

	public ProgressBar createProgressBar(int width, int height, String innerColor, String outerColor, String outerBorderColor);

	public ProgressBar createProgressBar(int width, int height, int outerWidth, int outerHeight);

	public ProgressBar createProgressBar(int width, int height, int outerWidth, int outerHeight, String innerColor, String outerColor, String outerBorderColor);
}
