/*
 * Builds an 800×112 px tab panel with a Position tab and a File tab, each holding an options panel
 * sized to match. Position is selected first. The getters hand out the tab panel and both child
 * panels so callers can read each form. Element ids are all built from baseId plus this class's
 * prefix.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TabPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.SearchRadiusValue;

public class GeometricalSearchPanel extends Composite {

	private static final String GWT_BASE_ID = "GeometricalSearchPanel-";
	private static final String TAB_PANEL_WIDTH = "800px";
	private static final String TAB_PANEL_HEIGHT = "112px";

	private TabPanel positionFileTabLayoutPanel;
	private PositionOptionsPanel positionOptionsPanel;
	private FileOptionsPanel fileOptionsPanel;

	public GeometricalSearchPanel(String baseId, String tapContext,
			SearchRadiusValue searchRadiusDefaultValue) {
		this.initView(baseId, tapContext, searchRadiusDefaultValue);
	}

	private void initView(String baseId, String tapContext,
			SearchRadiusValue searchRadiusDefaultValue) {

		this.positionFileTabLayoutPanel = new TabPanel();
		this.positionFileTabLayoutPanel.getElement().setId(
				baseId + GWT_BASE_ID + "TabPanel-"
						+ "positionFileTab");
		this.positionFileTabLayoutPanel.setSize(TAB_PANEL_WIDTH,
				TAB_PANEL_HEIGHT);

		// Only the position panel gets the default search radius, and only the file panel below
		// gets tapContext.
		this.positionOptionsPanel = new PositionOptionsPanel(baseId
				+ GWT_BASE_ID, searchRadiusDefaultValue);
		this.positionOptionsPanel.getElement().setId(
				baseId + GWT_BASE_ID + "PositionOptionsPanel-"
						+ "positionOptionsPanel");
		this.positionOptionsPanel.setSize(TAB_PANEL_WIDTH, TAB_PANEL_HEIGHT);

		this.fileOptionsPanel = new FileOptionsPanel(baseId + GWT_BASE_ID,
				tapContext);
		this.fileOptionsPanel.getElement().setId(
				baseId + GWT_BASE_ID + "FileOptionsPanel-"
						+ "fileOptionsPanel");
		this.fileOptionsPanel.setSize(TAB_PANEL_WIDTH, TAB_PANEL_HEIGHT);

		// The ids of the children of each tab are set explicitly below
		this.positionFileTabLayoutPanel.add(this.positionOptionsPanel,
				"Position");
		this.positionFileTabLayoutPanel.add(this.fileOptionsPanel,
				"File");

		// getWidget returns the options panels added above, so these calls replace the ids set on
		// them earlier. The ids ending in "TabPanel-positionOptionsPanel" and
		// "TabPanel-fileOptionsPanel" are the ones that remain.
		this.positionFileTabLayoutPanel.getWidget(0).getElement().setId(
				baseId + GWT_BASE_ID + "TabPanel-"
						+ "positionOptionsPanel");
		this.positionFileTabLayoutPanel.getWidget(1).getElement().setId(
				baseId + GWT_BASE_ID + "TabPanel-"
						+ "fileOptionsPanel");

		// By default the first tab will be selected.
		this.positionFileTabLayoutPanel.selectTab(0);

		// Wrapping must come after the tabs are filled and selected, because initWidget makes the
		// tab panel this composite's only widget.
		this.initWidget(positionFileTabLayoutPanel);
	}

	public TabPanel getPositionFileTabLayoutPanel() {
		return positionFileTabLayoutPanel;
	}

	public PositionOptionsPanel getPositionOptionsPanel() {
		return positionOptionsPanel;
	}

	public FileOptionsPanel getFileOptionsPanel() {
		return fileOptionsPanel;
	}

}
