package esac.archive.absi.modules.cl.vo.gwt.utils.client.pager;

import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.view.client.HasRows;
import com.google.gwt.view.client.Range;

/**
 * A SimplePager whose last page starts at a page boundary: SimplePager moves it back to show a
 * full page, repeating rows of the page before.
 */
public class EsdcSimplePager extends SimplePager {

	public EsdcSimplePager(TextLocation location, Resources resources, boolean showFastForwardButton,
			int fastForwardRows, boolean showLastPageButton) {
		super(location, resources, showFastForwardButton, fastForwardRows, showLastPageButton);
	}

	@Override
	public void setPageStart(int index) {
		HasRows display = getDisplay();
		if (display != null) {
			Range range = display.getVisibleRange();
			index = Math.max(0, index);
			if (index != range.getStart()) {
				display.setVisibleRange(index, range.getLength());
			}
		}
	}
}
