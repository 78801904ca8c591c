package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.SplitLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TreeAction;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.jobtable.JobTableActionsHandler;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql.jobtable.JobsPaginatedPanel;

import java.util.List;

/**
 * The ADQL tab: the table tree on the left, the query editor above the job list on the right.
 * The presenters reach the three parts through the getters.
 */
public class AdqlSearchPanel extends ResizeComposite {

	private static final String GWT_BASE_ID = "AdqlSearchPanel-";

	private static final double TREE_WIDTH_PX = 300;
	private static final double JOBS_HEIGHT_PX = 380;

	private TableTreePanel tableTreePanel;
	private QueryPanel queryPanel;
	private JobsPaginatedPanel jobsPanel;
	private String vospaceFolder;

	/**
	 * The tapContext is the presenters' concern; vospaceFolder is kept for them, since only this
	 * view receives it.
	 */
	public AdqlSearchPanel(String baseId, String tapContext, int jobPageSize, String appTitle,
			JobTableActionsHandler jobTableActionsHandler, List<TreeAction> treeActions, String vospaceFolder) {
		this.vospaceFolder = vospaceFolder;

		this.tableTreePanel = new TableTreePanel(baseId + GWT_BASE_ID, treeActions);
		this.tableTreePanel.getElement().setId(baseId + GWT_BASE_ID + "TableTreePanel-tableTreePanel");
		this.queryPanel = new QueryPanel(baseId + GWT_BASE_ID, appTitle);
		this.queryPanel.getElement().setId(baseId + GWT_BASE_ID + "QueryPanel-queryPanel");
		this.jobsPanel = new JobsPaginatedPanel(baseId + GWT_BASE_ID, jobPageSize, appTitle, jobTableActionsHandler);
		this.jobsPanel.getElement().setId(baseId + GWT_BASE_ID + "JobsPaginatedPanel-jobsPanel");

		// West and south come before the center, as DockLayoutPanel requires; the south part then
		// spans only the width right of the tree.
		SplitLayoutPanel panel = new SplitLayoutPanel();
		panel.addWest(this.tableTreePanel, TREE_WIDTH_PX);
		panel.addSouth(this.jobsPanel, JOBS_HEIGHT_PX);
		panel.add(this.queryPanel);

		this.initWidget(panel);
	}

	public TableTreePanel getTableTreePanel() {
		return this.tableTreePanel;
	}

	public QueryPanel getQueryPanel() {
		return this.queryPanel;
	}

	public JobsPaginatedPanel getJobsPanel() {
		return this.jobsPanel;
	}

	public String getVospaceFolder() {
		return this.vospaceFolder;
	}

	public void setQuery(String query) {
		this.queryPanel.setAdqlQuery(query);
	}

	public void refreshEditor() {
		this.queryPanel.refreshEditor();
	}

	/**
	 * The tab is shown or resized: the editor, drawn while it was hidden, is drawn again.
	 */
	@Override
	public void onResize() {
		super.onResize();
		refreshEditor();
	}
}
