/*
 * GWT event that carries a TreeMap payload and an optional action string; dispatch passes the
 * whole event to the handler's onEvent.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events;

import com.google.gwt.event.shared.GwtEvent;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.events.handlers.EsdcSampEventHandler;

import java.util.TreeMap;

public class EsdcSampEvent extends GwtEvent<EsdcSampEventHandler> {

	/**
	 * Shared by every instance, so handlers register once for all such events.
	 */
	public static Type<EsdcSampEventHandler> TYPE = new Type<EsdcSampEventHandler>();
	private String action;
	/**
	 * The constructor replaces this map with its argument, so passing null leaves the payload
	 * null.
	 */
	private TreeMap treeMap = new TreeMap();

	public EsdcSampEvent(TreeMap treeMap) {
		
		setTreeMap(treeMap);
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	@Override
	public Type<EsdcSampEventHandler> getAssociatedType() {
	return TYPE;
}

	@Override
	protected void dispatch(EsdcSampEventHandler handler) {
		handler.onEvent(this);

	}
	
	public void setTreeMap(TreeMap treeMap){
		this.treeMap = treeMap;
	}
	
	public TreeMap getTreeMap(){
		return treeMap;
	}

		
}
