/*
 * Settings from which DefaultTreeItemWidget builds a node. Title, details, hierarchy path and
 * event bus come from the constructor. The checkbox, help-label and error-icon flags default to
 * false and the icon type to null. The widget reads all of them once while building its view, so
 * they must be set before it is constructed. The icon type is the exception: setItemWidgetIcon
 * updates it later.
 */
package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

import com.google.gwt.event.shared.EventBus;

public class TreeItemArgs {

	private String title;
	
	private boolean showSelected;
	
	private boolean showDetails;
	
	private boolean neededErrorIcon;
	
	private WidgetIconType widgetIconType;
	
	private TreeItemDetails details;

	private String hierarchy;
	
	private EventBus eventBus;
	
	/**
	 * A null hierarchy makes createItemByHierarchy add the item at top level.
	 */
	public TreeItemArgs(EventBus eventBus, String title, TreeItemDetails treeItemDetails) {
		this(eventBus, title, treeItemDetails, null);
	}
	
	public TreeItemArgs(EventBus eventBus, String title, TreeItemDetails treeItemDetails, String hierarchy) {
		this.title = title;
		this.details = treeItemDetails;
		this.hierarchy = hierarchy;
		this.eventBus = eventBus;
	}

	
	public String getTitle() {
		return title;
	}


	/**
	 * Delegates to details, which must therefore be non-null.
	 */
	public Object getData() {
		return details.getTreeItemDetailsData();
	}


	public boolean isShowSelected() {
		return showSelected;
	}


	public void setShowSelected(boolean showSelected) {
		this.showSelected = showSelected;
	}


	public boolean isShowDetails() {
		return showDetails;
	}


	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}


	public WidgetIconType getWidgetIconType() {
		return widgetIconType;
	}


	public void setWidgetIconType(WidgetIconType widgetIconType) {
		this.widgetIconType = widgetIconType;
	}


	public TreeItemDetails getDetails() {
		return details;
	}


	public boolean isNeededErrorIcon() {
		return neededErrorIcon;
	}


	public void setNeededErrorIcon(boolean neededErrorIcon) {
		this.neededErrorIcon = neededErrorIcon;
	}


	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public EventBus getEventBus() {
		return eventBus;
	}
}
