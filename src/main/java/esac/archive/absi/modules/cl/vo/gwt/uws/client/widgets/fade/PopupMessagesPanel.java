package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.LayoutPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

import java.util.List;
import java.util.Set;

/**
 * Popup panel displaying the list of notifications, with a close button
 * at the bottom used to mark new notifications as read.
 */
public class PopupMessagesPanel extends PopupPanel
{
  /**
   * The base id for this class.
   */
  private final static String GWT_BASE_ID = "PopupMessagesPanel-";

  /**
   * The button at the bottom of the panel used to close it.
   */
  private Button closeButton;

  /**
   * The panel which will contain the title label and the list of messages.
   */
  private VerticalPanel messagesPanel;

  /**
   * Label saying "New notifications" in this panel.
   */
  private Label newMessagesLabel;

  /**
   * Label saying "Old notifications".
   */
  private Label oldMessagesLabel;

  /**
   * List of new messages that the user has viewed for the first time
   * (they were unviewed). It will be used to register them.
   */
  private List<String> newMessages;

  public PopupMessagesPanel(String baseId)
  {
    super();
    initView(baseId);
  }

  private void initView(String baseId)
  {
    super.setStyleName("esdc-gwt-vo-popup");
    super.setGlassEnabled(true);
    super.setAnimationEnabled(true);
    // With auto-hide, a click outside the panel closes it. The glass covers the page while it is
    // open.
    super.setAutoHideEnabled(true);
    // Keeps the popup above page content that has a lower z-index.
    getStyleElement().getStyle().setZIndex(100);

    /* Button used to close the panel; handlers are attached
     * through getCloseButton().
     */
    closeButton = new Button("Accept");
    closeButton.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "Button-closeButton");
    closeButton.setSize("80px", "30px");
    closeButton.setStyleName("esdc-gwt-vo-button-esa");
    closeButton.setTitle("Click here to mark new notifications as read");

    /* A title for the panel indicating to the user the latest messages
     * displayed on the panel.
     */
    newMessagesLabel = new Label("New notifications");
    newMessagesLabel.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "Label-newMessageLabel");
    newMessagesLabel.setTitle("Latest notifications on top");
    newMessagesLabel.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);

    /* A title for the old messages (not added to the panel).
     */
    oldMessagesLabel = new Label("Old notifications");
    oldMessagesLabel.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "Label-oldMessagesLabel");
    oldMessagesLabel.setTitle("Latest notifications on top");
    oldMessagesLabel.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);

    /* A vertical panel to which the title and message labels
     * will be added.
     */
    messagesPanel = new VerticalPanel();
    messagesPanel.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "VerticalPanel-messagesPanel");
    messagesPanel.setSpacing(5);



    /* We add the panel to a scroll panel.*/
    ScrollPanel messagesPanelScrollPanel = new ScrollPanel();
    messagesPanelScrollPanel.add(messagesPanel);

    /* Here we add the messages panel, which will scroll by default. Otherwise
     * we cannot keep the panel to a definite height.
     */
    LayoutPanel panelLayout = new LayoutPanel();
    panelLayout.add(messagesPanelScrollPanel);
    panelLayout.setSize("230px", "250px");

    /* Panel at the top (messages and labels) and
     * bottom (the close button).
     */
    VerticalPanel vp = new VerticalPanel();
    vp.setSpacing(5);
    vp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
    vp.add(panelLayout);
    vp.add(closeButton);

    this.add(vp);
    // Starts hidden. It is only shown through the owner's position-and-show call.
    this.hide();
  }

  /**
   * Update the content of the panel: stores the new messages and displays
   * the consolidated messages under the title label by calling
   * <b>addListToPanel</b>.
   */
  public void updateContent(List<String> newMessages,
      Set<String> consolidatedMessages)
  {
    // Keeps a reference to the caller's list, not a copy, and null is accepted. These messages are
    // not displayed, only handed back by getViewedNewMessages.
    this.newMessages = newMessages;
    // Clearing first stops repeated updates from piling up labels. The title label is re-added
    // each time.
    messagesPanel.clear();

    /* Add a title for the messages.*/
    messagesPanel.add(newMessagesLabel);

    // Only the consolidated messages are displayed, in the set's iteration order.
    addListToPanel(messagesPanel, consolidatedMessages);
  }

  private void addListToPanel(VerticalPanel messagesPanel,
      Set<String> list)
  {
    // A null or empty set shows "(None)" under the title.
    if((list == null) || (list.size() < 1)){
      messagesPanel.add(new Label("(None)"));
    }else{
      for(String m : list){
        // Messages whose text comes back null are skipped. If every message is skipped, the panel
        // shows only the title, without "(None)".
        String text = UwsUtils.createTextForNotifications(m);
        if(text != null){
          Label l = new Label(text);
          messagesPanel.add(l);
        }
      }
    }
  }

  /**
   * Only the button is exposed. Clicking it does not hide the panel by itself, so the listener
   * must call hide.
   */
  public HasClickHandlers getCloseButton()
  {
    return closeButton;
  }
  
  /* Returns the new messages given in the last content update,
   * so they can be registered as viewed.
   */
  public List<String> getViewedNewMessages()
  {
    // Null until updateContent has been called once.
    return newMessages;
  }
}
