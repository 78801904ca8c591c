package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.tab;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Tab panel whose tabs carry a close control. Every add takes a new counter value, which callers
 * use to keep element ids unique.
 */
public class CloseableTabLayoutPanel extends TabLayoutPanel {

	private static final String GWT_BASE_ID = "CloseableTabLayoutPanel-";

	private String baseId;
	private int counter = 0;

	public CloseableTabLayoutPanel(String baseId, double barHeight, Style.Unit barUnit) {
		super(barHeight, barUnit);
		this.baseId = baseId;
	}

	/**
	 * Adds the widget in a new tab, shows the query as the tab's tooltip and selects the tab.
	 */
	public void add(final Widget widget, String title, String query) {
		final String tabId = baseId + GWT_BASE_ID + counter + "-";
		counter++;

		Label titleLabel = new Label(title);
		titleLabel.getElement().setId(tabId + "Label-title");
		Label closeLabel = new Label("\u00d7");
		closeLabel.getElement().setId(tabId + "Label-close");
		closeLabel.setTitle("Close tab");
		closeLabel.setStyleName("tapgui-CloseableTab-close");
		closeLabel.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Stopped here so the removed tab is not selected by the same click.
				event.stopPropagation();
				remove(widget);
			}
		});

		HorizontalPanel tab = new HorizontalPanel();
		tab.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		tab.setSpacing(2);
		tab.setTitle(query);
		tab.add(titleLabel);
		tab.add(closeLabel);

		add(widget, tab);
		selectTab(widget);
	}

	public int getCurrentCounter() {
		return counter;
	}
}
