/*
 * Builds a label whose text is the title and, when a description is given, a two-column table of
 * its title/value pairs inside an auto-hiding popup. Mouse-over shows the popup next to the label
 * and mouse-out hides it, so the table is visible only while the pointer rests on the label.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.searchfield;

import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeItemArgs;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.search.TreeInfo;

import java.util.List;

/**
 * Label with an item's title. While the mouse is over it, a popup lists the item's description, one
 * row per TreeInfo (title, value). A null or empty description shows no popup.
 */
public class HelpLabel extends Label {

	private static final String GWT_BASE_ID = "HelpLabel-";

	private PopupPanel popup;

	public HelpLabel(String baseId, TreeItemArgs itemArgs) {
		// Both itemArgs and its details are dereferenced here, so neither may be null.
		this(baseId, itemArgs.getTitle(), itemArgs.getDetails().getTreeItemDetailsDescription());
	}

	public HelpLabel(String baseId, String title, List<TreeInfo> description) {
		super(title);
		if (description == null || description.isEmpty()) {
			// Leaves popup null and adds no mouse handlers, so no handler can reach the null
			// popup.
			return;
		}

		FlexTable table = new FlexTable();
		table.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-description");
		for (int i = 0; i < description.size(); i++) {
			table.setText(i, 0, description.get(i).getTitle());
			table.setText(i, 1, description.get(i).getValue());
			// Row i holds description entry i, and only the title column gets the bold style.
			table.getCellFormatter().addStyleName(i, 0, "esdc-gwt-vo-FlexTable-bold");
		}

		popup = new PopupPanel(true);
		popup.getElement().setId(baseId + GWT_BASE_ID + "PopupPanel-popup");
		popup.setWidget(table);

		addMouseOverHandler(new MouseOverHandler() {
			@Override
			public void onMouseOver(MouseOverEvent event) {
				popup.showRelativeTo(HelpLabel.this);
			}
		});
		addMouseOutHandler(new MouseOutHandler() {
			@Override
			public void onMouseOut(MouseOutEvent event) {
				popup.hide();
			}
		});
	}
}
