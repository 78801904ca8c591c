/*
 * Shows system warnings from the event bus in the popup, skipping notices the user has already
 * dismissed. processedNotifications records, per notification id, whether the popup was closed
 * while that notice was known. A close click marks every recorded id as dismissed and hides the
 * view. Each later batch is filtered against that map before anything is shown.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.sysnotifications;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.NotificationEvent;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.events.handlers.NotificationEventHandler;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SysNotificationsPresenter {

	public static interface View{
		public void show();
		public void hide();
		public void addNotification(String text);
		public void clearNotifications();
		public HasClickHandlers getCloseButton();
	}
	
	private final EventBus eventBus;
	private View view;
	
	/**
	 * Absent means never shown, false means shown but not yet dismissed, and true means dismissed.
	 */
	private Map<String,Boolean> processedNotifications;
	
	public SysNotificationsPresenter(final EventBus eventBus, final String viewBaseId){
		this.eventBus = eventBus;
		this.processedNotifications = new HashMap<String,Boolean>();
		this.view = new SysNotificationsPopupPanel(viewBaseId); 
		
		// Must run after the view exists, since it registers on the view's close button.
		bind();
		
	}
	
	private void bind(){
		
		this.view.getCloseButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hideNotifications();
			}
		});
		
		eventBus.addHandler(NotificationEvent.TYPE, new NotificationEventHandler() {
			@Override
			public void onEvent(NotificationEvent event) {
				Log.debug("##Received NotificationEvent: " + event.getAction());
				// Events with any other action are logged but otherwise ignored.
				if(event.getAction().equals(NotificationEvent.ACTION_ADD_SYSTEM_WARNINGS)){
					showNotifications(event.getNotifications());
				}
			}
		});
	}
	
	public void hideNotifications(){
		// Marks every id recorded so far, including ids from earlier batches that are still open.
		for(String id : this.processedNotifications.keySet()){
			this.processedNotifications.put(id, true);
		}
		this.view.hide();
	}
	
	public void showNotifications(Set<Notification> notifications){
		boolean somethingToShow = false;
		
		// Cleared first so the view holds only the current batch, even when nothing new ends up
		// being shown.
		this.view.clearNotifications();
		for(Notification n : notifications){
			
			// An absent entry counts as unseen. For example, an id mapped to true is skipped,
			// while one mapped to false or missing is listed again.
			Boolean viewed = (this.processedNotifications.get(n.getId()) != null && this.processedNotifications.get(n.getId()));
			if(!viewed){
				somethingToShow = true;
				this.processedNotifications.put(n.getId(), false);
				this.view.addNotification(n.getMessage());
			}
		}
		// If every notice was already dismissed, the popup stays hidden.
		if(somethingToShow){
			this.view.show();
		}
	}
}
