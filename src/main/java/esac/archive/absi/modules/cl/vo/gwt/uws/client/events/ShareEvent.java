/*
 * A GWT event asking ShareEventHandlers to share either a resource given by id and numeric type or
 * an item given by title. Each constructor fixes the action, so getAction tells a handler which
 * getters hold data.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.ShareEventHandler;

public class ShareEvent extends GwtEvent<ShareEventHandler> {

	public static Type<ShareEventHandler> TYPE = new Type<ShareEventHandler>();

	private String action;
	private String resourceId;
	/**
	 * This stays 0, and resourceId or title stays null, when the constructor for the other case is
	 * used. For example, new ShareEvent("Table A") gives action SHARE_ITEM_BY_TITLE, resourceId
	 * null and resourceType 0.
	 */
	private int resourceType;
	private String title;

	public static final String ACTION_SHARE_ITEM = "SHARE_ITEM";
	public static final String ACTION_SHARE_ITEM_BY_TITLE = "SHARE_ITEM_BY_TITLE";
	/**
	 * Neither constructor sets this action.
	 */
	public static final String ACTION_NEW_GROUP = "NEW_GROUP";

	public ShareEvent(String resourceId, int resourceType) {
		this.action = ACTION_SHARE_ITEM;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
	}

	public ShareEvent(String title) {
		this.action = ACTION_SHARE_ITEM_BY_TITLE;
		this.title = title;
	}

	public String getAction() {
		return action;
	}

	@Override
	public Type<ShareEventHandler> getAssociatedType() {
		return TYPE;
	}

	protected void dispatch(ShareEventHandler handler) {
		handler.onEvent(this);
	}

	public String getResourceId() {
		return resourceId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public String getTitle() {
		return title;
	}

}
