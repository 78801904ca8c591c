/*
 * Builds the table browser: a scrollable tree of tables under an optional bar of action buttons
 * for upload, remove, cross-match, edit and share. The TreeAction list given to the constructor
 * decides which buttons go in the bar. All five buttons and three dialogs are always created, and
 * a presenter reaches them through the getters. enableActions and setRemovalRunning switch all
 * five buttons together, including any left out of the bar. Each element id is the parent id, then
 * "TableTreePanel-", then a widget-specific suffix.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.ScrollPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TreeAction;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.TableTreePresenter;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.DefaultTreeWidget;
import esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2.TreeWidget;

import java.util.List;

public class TableTreePanel extends Composite implements
TableTreePresenter.View {

	// Suffix appended to the base id received from above.
	private static final String GWT_BASE_ID = "TableTreePanel-";

	// Tree of tables
	private DefaultTreeWidget tableTree;
	/**
	 * All five buttons are created in initView whether or not they are shown, so the getters and
	 * enableActions never see null.
	 */
	private PushButton uploadTableButton;
	private PushButton removeTableButton;
	private PushButton xmatchButton;
	private PushButton tableEditButton;
	private PushButton shareButton;
	
	private Image deleteIcon;
	private Image runningIcon;

	/**
	 * Built with the same id prefix and handed to the presenter through the getters below.
	 */
	private UploadTableDialog uploadTableDialog;
	private CrossMatchDialog crossMatchDialog;
	private EditTableDialog editTableDialog;

	/**
	 * Field initialisers run before the constructor body, so the bundle is ready when initView
	 * builds the images.
	 */
	private final Resources resources = GWT.create(Resources.class);
	
	/**
	 * Images.
	 */
	public interface Resources extends ClientBundle {
		/**
		 * Add icon.
		 */
		@Source("database-upload.png")
		ImageResource addIcon();

		/**
		 * Delete icon.
		 */
		@Source("database-remove.png")
		ImageResource deleteIcon();

		/**
		 * X-match icon.
		 */
		@Source("crossmatch.png")
		ImageResource xmatchIcon();
		
		/**
		 * Running icon.
		 */
		@Source("gears-animated.gif")
		ImageResource runningIcon();

		@Source("table.png")
		ImageResource tableEditIcon();
		
		@Source("share_24x24.png")
		ImageResource shareIcon();
	}
	
	/**
	 * A null treeActions shows every button, and an empty list hides the action bar.
	 */
	public TableTreePanel(String parentElementId, List<TreeAction> treeActions) {
		initView(parentElementId, treeActions);
	}
	
	
	private void initView(String parentElementId, List<TreeAction> treeActions) {

		// Tree
		tableTree = new DefaultTreeWidget(parentElementId + GWT_BASE_ID);
		uploadTableDialog = new UploadTableDialog(parentElementId + GWT_BASE_ID);
		crossMatchDialog = new CrossMatchDialog(parentElementId + GWT_BASE_ID);
		editTableDialog = new EditTableDialog(parentElementId + GWT_BASE_ID);
		
		runningIcon =  new Image(resources.runningIcon());
		runningIcon.getElement().setId(parentElementId + GWT_BASE_ID + "Image-runningIcon");
		runningIcon.setSize("24px", "24px");
		
		// Button for uploading user tables
		final Image addIcon =  new Image(resources.addIcon());
		addIcon.getElement().setId(parentElementId + GWT_BASE_ID + "Image-addIcon");
		uploadTableButton = new PushButton(addIcon);
		uploadTableButton.getElement().setId(parentElementId + GWT_BASE_ID + "PushButton-uploadTableButton");
		uploadTableButton.setTitle("Upload user table");

		// Button for removing user tables
		deleteIcon =  new Image(resources.deleteIcon());
		deleteIcon.getElement().setId(parentElementId + GWT_BASE_ID + "Image-deleteIcon");
		removeTableButton = new PushButton(deleteIcon);
		removeTableButton.getElement().setId(parentElementId + GWT_BASE_ID + "PushButton-removeTableButton");
		removeTableButton.setTitle("Remove user table");

		// Button for doing cross match
		final Image xmatchIcon = new Image(resources.xmatchIcon());
		xmatchIcon.getElement().setId(parentElementId + GWT_BASE_ID + "Image-xmatchIcon");		
		xmatchButton = new PushButton(xmatchIcon);
		xmatchButton.getElement().setId(parentElementId + GWT_BASE_ID + "PushButton-xmatchButton");
		xmatchButton.setTitle("Cross-match tables");
		
		// Button for editing stored table
		final Image tableEditIcon = new Image(resources.tableEditIcon());
		tableEditIcon.getElement().setId(parentElementId + GWT_BASE_ID + "Image-tableEditIcon");
		tableEditButton = new PushButton(tableEditIcon);
		tableEditButton.getElement().setId(parentElementId + GWT_BASE_ID + "PushButton-tableEditButton");
		tableEditButton.setTitle("Edit table");

		// Button for sharing stored table
		final Image shareIcon = new Image(resources.shareIcon());
		shareIcon.getElement().setId(parentElementId + GWT_BASE_ID + "Image-shareIcon");
		shareButton = new PushButton(shareIcon);
		shareButton.getElement().setId(parentElementId + GWT_BASE_ID + "PushButton-shareButton");
		shareButton.setTitle("Share table");
		
		final DockLayoutPanel dockPanel = new DockLayoutPanel(Unit.PX);
		// This must come after all five buttons are created, because getTreeActions adds the
		// button fields themselves.
		final HorizontalPanel horPanel = getTreeActions(treeActions);
		if(horPanel != null) {
			// The 50px top bar is added only when there is at least one action; otherwise the tree
			// fills the whole panel.
			dockPanel.addNorth(horPanel, 50d);
		}

		tableTree.setAnimationEnabled(true);
		// The scroll panel wraps the inner tree returned by getTree, not the DefaultTreeWidget
		// wrapper.
		ScrollPanel scrollTableTree = new ScrollPanel(tableTree.getTree());

		
		
		
		// The tree is added as the centre widget, after the optional north bar, because
		// DockLayoutPanel needs the centre added last.
		dockPanel.add(scrollTableTree);

		initWidget(dockPanel);
	}
	
	
	// Null shows every action; an empty list shows no action bar.
	private HorizontalPanel getTreeActions(List<TreeAction> treeActions) {
		// The check size() < 1 is the empty case. Returning null tells initView to skip the bar.
		if(treeActions != null && treeActions.size() < 1) {
			return null;
		}

		final HorizontalPanel horPanel = new HorizontalPanel();
		horPanel.setSpacing(8);
		if(treeActions == null) {
			horPanel.add(uploadTableButton);
			horPanel.add(removeTableButton);
			horPanel.add(xmatchButton);
			horPanel.add(tableEditButton);
			horPanel.add(shareButton);
		} else {
			// Bar order is fixed by these checks, not by the list. For example, [Share, Upload]
			// yields upload then share, and a duplicate entry still adds its button once.
			if(treeActions.contains(TreeAction.Upload)) {
				horPanel.add(uploadTableButton);
			}
			if(treeActions.contains(TreeAction.Remove)) {
				horPanel.add(removeTableButton);
			}
			if(treeActions.contains(TreeAction.Xmatch)) {
				horPanel.add(xmatchButton);
			}
			if(treeActions.contains(TreeAction.Edit)) {
				horPanel.add(tableEditButton);
			}
			if(treeActions.contains(TreeAction.Share)) {
				horPanel.add(shareButton);
			}
		}
		
		return horPanel;
		
	}


	/**
	 * Always true: this view has nothing to validate.
	 */
	public boolean doValidate() {
		return true;
	}

	/**
	 * Returns the DefaultTreeWidget typed as TreeWidget, not the inner tree wrapped in the scroll
	 * panel.
	 */
	public TreeWidget getItemsTree() {
		return tableTree;
	}


	/**
	 * Gets the upload table button.
	 * 
	 * @return button for uploading user tables
	 */
	public HasClickHandlers getUploadTableButton() {
		return uploadTableButton;
	}

	/**
	 * Gets the remove table button.
	 * 
	 * @return button for removing user tables
	 */
	public HasClickHandlers getRemoveTableButton() {
		return removeTableButton;
	}

	/**
	 * Gets the xmatch table button. Needed for presentator in order to manage
	 * clicks.
	 * 
	 * @return button for xmatching tables.
	 */
	public HasClickHandlers getXMatchButton() {
		return xmatchButton;
	}

	public HasClickHandlers getTableEditButton() {
		return tableEditButton;
	}
	
	
	public HasClickHandlers getShareTableButton() {
		return shareButton;
	}

	public UploadTableDialog getUploadTableDialog() {
		return uploadTableDialog;
	}

	public CrossMatchDialog getCrossMatchDialog() {
		return crossMatchDialog;
	}

	public EditTableDialog getEditTableDialog() {
		return editTableDialog;
	}

	/**
	 * @see TableTreePresenter.View#setRemovalRunning(boolean)
	 */
	public void setRemovalRunning(boolean running) {
		// While a removal runs (true), all actions are disabled; false re-enables them.
		enableActions(!running);
	}

	@Override
	public void enableActions(boolean enable) {
		// Buttons left out of the action bar are switched too.
		uploadTableButton.setEnabled(enable);
		removeTableButton.setEnabled(enable);
		xmatchButton.setEnabled(enable);
		tableEditButton.setEnabled(enable);
		shareButton.setEnabled(enable);
	}

}
