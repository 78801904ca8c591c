/*
 * A factory that maps each createProgressBar overload straight onto the matching
 * DefaultProgressBar constructor and returns a new bar per call. Because initialize() does
 * nothing, bars can be made without calling it first.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress;

public class DefaultProgressBarCreator implements ProgressBarCreator {

	@Override
	public ProgressBar createProgressBar() {
		// Gives the 180 by 50 bar with the default blue-on-white colours.
		return new DefaultProgressBar();
	}

	@Override
	public ProgressBar createProgressBar(int width, int height) {
		return new DefaultProgressBar(width, height);
	}

	@Override
	public ProgressBar createProgressBar(int width, int height,
			String innerColor, String outerColor, String outerBorderColor) {
		return new DefaultProgressBar(width, height, innerColor,
				outerColor, outerBorderColor);
	}

	@Override
	public void initialize() {
		// No intialization needed for default

	}

	@Override
	public ProgressBar createProgressBar(int width, int height,
			int outerWidth, int outerHeight) {
		
		// An outer width or height of zero or less falls back to the inner size plus 10 pixels.
		return new DefaultProgressBar(width, height, outerWidth, outerHeight);
	}

	@Override
	public ProgressBar createProgressBar(int width, int height,
			int outerWidth, int outerHeight, String innerColor,
			String outerColor, String outerBorderColor) {

		return new DefaultProgressBar(width, height, outerWidth, outerHeight,
				innerColor, outerColor, outerBorderColor);
	}

}
