/*
 * A modal popup that lists text notices under a fixed header holding a warning icon, an "Important
 * notice" title and a close icon. The constructor builds the layout once. addNotification appends
 * one label to the inner notices panel and clearNotifications empties it, leaving the header in
 * place. The close icon is handed out through getCloseButton so a presenter can react to clicks,
 * while show and hide come from PopupPanel to satisfy the View contract.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.sysnotifications;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

public class SysNotificationsPopupPanel extends PopupPanel implements SysNotificationsPresenter.View{
	
	private static final String GWT_BASE_ID = "SysNotificationsPopupPanel-";
	private final Resources resources;
	private Image closeIcon;
	
	private VerticalPanel notificationsPanel;
	
	public SysNotificationsPopupPanel(final String baseId){
		this.notificationsPanel = new VerticalPanel();
		// Must be assigned before initView runs, because initView reads both icons from it.
		this.resources = GWT.create(Resources.class);
		initView(baseId);
	}
	
	private void initView(final String baseId){
		
		// Prefixing with baseId keeps ids distinct when several popups exist; baseId "main-" gives
		// "main-SysNotificationsPopupPanel-SysNotificationsPopupPanel".
		getElement().setId(baseId + GWT_BASE_ID + "SysNotificationsPopupPanel");
		getElement().getStyle().setZIndex(100);
		
		setWidth("500px");
		getElement().getStyle().setMargin(10, Style.Unit.PX);
		getElement().getStyle().setPadding(5, Style.Unit.PX);
		
		// With glass and modal on and auto-hide off, clicking outside does not close the popup;
		// only the close icon or a direct hide call does.
		setGlassEnabled(true);
		setAnimationEnabled(true);
		setAutoHideEnabled(false);
		setModal(true);
		
		this.closeIcon = new Image(this.resources.closeIcon());
		this.closeIcon.getElement().setId(baseId + GWT_BASE_ID + "Image-closeIcon");
		this.closeIcon.getElement().getStyle().setMarginLeft(25, Style.Unit.PX);
		
		Image warningIcon = new Image(this.resources.warningIcon());
		
		DecoratorPanel decorator = new DecoratorPanel();
		HorizontalPanel header = new HorizontalPanel();
		header.add(warningIcon);
		Label title = new Label("Important notice");
		title.addStyleName("esdc-system-warning-title");
		header.add(title);
		header.add(closeIcon);
		header.setWidth("100%");
		header.setCellHorizontalAlignment(warningIcon, HasHorizontalAlignment.ALIGN_LEFT);
		header.setCellHorizontalAlignment(closeIcon, HasHorizontalAlignment.ALIGN_RIGHT);
		header.getElement().getStyle().setMarginBottom(5, Style.Unit.PX);
		VerticalPanel vp = new VerticalPanel();
		vp.setWidth("100%");
		vp.add(header);
		// Only this decorated panel receives notices, so clearing it never removes the header.
		decorator.add(this.notificationsPanel);
		vp.add(decorator);
		add(vp);
	}


	@Override
	public void addNotification(String text){
		Label newNotificationLabel = new Label(text);
		newNotificationLabel.setStyleName("gacs-Label-Notification");

		this.notificationsPanel.add(newNotificationLabel);
		
	}

	@Override
	public void clearNotifications(){
		this.notificationsPanel.clear();
	}

	@Override
	public HasClickHandlers getCloseButton(){
		return this.closeIcon;
	}
	
	public static interface Resources extends ClientBundle{
		@Source("icon-close-16x16.png")
		public ImageResource closeIcon();
		
		@Source("icon-warning-color-32x32.png")
		public ImageResource warningIcon();
		
	}
}
