/*
 * Shows system warning notifications as table rows, each holding a checkbox, the notification id
 * and its message, with controls to delete the checked ones, refresh the list and create a new one
 * from typed text. A presenter fills the table through appendNotification and clearOutput. It
 * reads the user's choice through getSelectedNotifications and getNewNotificationText, and listens
 * on the three buttons exposed as click sources. The notifications map is the shared state that
 * ties each shown notification to its checkbox; map entries and table rows are added together and
 * cleared together.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.syswarn;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * GUI main panel.
 */
public class AdminSysWarnPanel extends Composite implements AdminSysWarnPresenter.View {

	/** Element identifiation base (syntax: baseId-element)*/
	private static final String GWT_BASE_ID = "AdminSysWarnPanel-";
	
  private Button refresh;
  
  private Button addNotification;

  private TextBox newNotificationText;
  
  private Label newNotificationLabel;
  
  private Button removeNotifications;

  private FlexTable output;
  
  /**
   * Keyed by the Notification itself, so lookups use its equals and hashCode; an equal
   * notification appended twice keeps only the later checkbox here, while both rows stay in the
   * table.
   */
  private Map<Notification, CheckBox> notifications = new HashMap<>();

  /**
   * Creates the panel.
   * 
   * @param baseId
   *          The prefix in the element identification.
   */
  public AdminSysWarnPanel(String baseId){
    initView(baseId);
  }

  /**
   * Setups the panel, buttons and other interaction elements like text areas or
   * list boxes.
   * 
   * @param baseId
   *          The prefix in the element identifications.
   */
  private void initView(String baseId){

    addNotification = new Button("Create");
    newNotificationText = new TextBox();
    newNotificationLabel = new Label("Create Sys. Warning Notification:");
    
    removeNotifications = new Button("Delete");
    // baseId is joined to the prefix with no separator, so baseId "adm-" gives
    // "adm-AdminSysWarnPanel-Button-removeNotifications".
    removeNotifications.getElement().setId(baseId + GWT_BASE_ID + "Button-removeNotifications");

    refresh = new Button("Refresh");
    refresh.getElement().setId(baseId + GWT_BASE_ID + "Button-refresh");

    output = new FlexTable();
    output.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-output");
    // Columns 0 and 1 hold the checkbox and the id and are fixed at 30 pixels, so column 2, the
    // message, gets the remaining width.
    output.getColumnFormatter().setWidth(0, "30px");
    output.getColumnFormatter().setWidth(1, "30px");
    output.setCellPadding(10);
    
    VerticalPanel rightButtons = new VerticalPanel();
    rightButtons.add(removeNotifications);
    rightButtons.add(refresh);
    rightButtons.setSpacing(5);

    HorizontalPanel hpOutput = new HorizontalPanel();
    hpOutput.setSpacing(7);
    hpOutput.add(output);
    hpOutput.add(rightButtons);
    
    // The output area is fixed at 600 by 400 pixels; the next line gives the button column 50
    // pixels of that width and leaves the rest to the table.
    hpOutput.setSize("600px", "400px");
    hpOutput.setCellWidth(rightButtons, "50px");
    
    HorizontalPanel createNotificationsPanel = new HorizontalPanel();
    createNotificationsPanel.add(newNotificationLabel);
    createNotificationsPanel.add(newNotificationText);
    createNotificationsPanel.add(addNotification);
    createNotificationsPanel.setSpacing(5);
    

    // build the decorator
    DecoratorPanel outputDecorator = new DecoratorPanel();
    // the whole content of the decorator
    VerticalPanel vpElements = new VerticalPanel();

    vpElements.add(hpOutput);
    vpElements.add(createNotificationsPanel);
    outputDecorator.add(vpElements);

    VerticalPanel vp = new VerticalPanel();
    vp.setSpacing(10);
    vp.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
    vp.add(outputDecorator);
    vp.getElement().getStyle().setProperty("marginLeft", "auto");
    vp.getElement().getStyle().setProperty("marginRight", "auto");
    
    // add the main panel
    DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);
    main.add(vp);
    initWidget(main);

  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#getRefreshButton()
   */
  public HasClickHandlers getRefreshButton(){
    return refresh;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#clearOutput()
   */
  public void clearOutput(){
    // Both must be emptied together, because clearing only the table would leave old checkboxes in
    // the map, and getSelectedNotifications could then return notifications that are no longer
    // shown.
    notifications.clear();
    output.removeAllRows();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#getAddNotificationButton()
   */
  public HasClickHandlers getAddNotificationButton(){
	  return addNotification;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#getRemoveNotificationsButton()
   */
  public HasClickHandlers getRemoveNotificationsButton(){
	  return removeNotifications;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#appendNotification(Notification)
   */
  public void appendNotification(Notification notification){
	  CheckBox cb = new CheckBox();
	  // The checkbox's name attribute carries the notification id.
	  cb.setName(notification.getId());
	  notifications.put(notification, cb);
	  // The row count taken before insertion is the index of the next free row: an empty table
	  // gives row 0, the next call row 1, and so on; FlexTable creates the row when setWidget
	  // writes into it.
	  int numRows = output.getRowCount();
	  output.setWidget(numRows, 0, cb);
	  output.setWidget(numRows, 1, new Label(notification.getId()));
	  output.setWidget(numRows, 2, new Label(notification.getMessage()));
	  // Top alignment keeps the checkbox and id level with the first line when a long message
	  // wraps over several lines.
	  output.getRowFormatter().setVerticalAlign(numRows, HasVerticalAlignment.ALIGN_TOP);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#getSelectedNotifications()
   */
  public Set<Notification> getSelectedNotifications(){
	  // A TreeSet with natural ordering, so Notification must be Comparable. The result is in that
	  // order, not table order, and notifications that compare equal collapse into one. It is
	  // empty when nothing is checked.
	  Set<Notification> selected = new TreeSet<>();
	  for(Notification n : notifications.keySet()){
		  // Reads each checkbox's checked state at call time, so the result reflects what the user
		  // has ticked since the rows were added.
		  if(notifications.get(n).getValue()){
			  selected.add(n);			  
		  }
	  }
	  return selected;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#getNewNotificationText()
   */
  public String getNewNotificationText(){
	  // Returns the box text exactly as typed, so an empty box gives an empty string; nothing here
	  // trims or checks it.
	  return newNotificationText.getText();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter
   * .View#clearNewNotificationText()
   */
  public void clearNewNotificationText(){
	  // Empties only the input box and leaves the table and the map untouched.
	  newNotificationText.setText("");
  }

}
