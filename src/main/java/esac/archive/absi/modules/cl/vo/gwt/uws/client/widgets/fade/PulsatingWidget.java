/*
 * Shows a small bell icon that pulsates between color and gray while notifications are pending,
 * with the pending count drawn over it, and a popup panel that lists the notifications.
 * startProcess sets the count and starts two endless, opposite fades of FADE_DURATION_MILLIS per
 * direction. cancelTimer, which also runs when the count is below 1, clears the count and returns
 * to the gray bell. Callers attach click handlers through getImageHandler and
 * getCloseButtonHandler, fill the popup with updatePopupMessagesPanelContent, show or hide it, and
 * read back the new messages it was last given.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

import java.util.List;
import java.util.Set;

public class PulsatingWidget extends Composite implements NotificationPulsatingActions
{
  /**
   * Duration in milliseconds of each fade of the images
   */
  private final static int FADE_DURATION_MILLIS = 2000;
  /**
   * The base id for this class.
   */
  private final static String GWT_BASE_ID = "PulsatingWidget-";

  public PulsatingWidget(String baseId)
  {
    // The popup builds its own ids from baseId plus this class's prefix, so its close button id
    // ends in "PulsatingWidget-PopupMessagesPanel-Button-closeButton".
    this.popupMessagesPanel =
        new PopupMessagesPanel(baseId + GWT_BASE_ID);

    this.popupMessagesPanel.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "PopuMessagesPanel-popupMessagesPanel");
    this.popupMessagesPanel.getElement().getStyle().
      setBackgroundColor("#FFFFFF");
    initView(baseId);
  }

  private final Resources resources = GWT.create(Resources.class);
  private Image eventImage;
  private Image eventGrayImage;
  private ElementFader eventImageFader;
  private ElementFader eventGrayImageFader;
  private Label numNotifications;
  private Label numNotifications2;

  private void initView(String baseId)
  {
    eventImage = new Image(resources.eventsIcon());
    // The class prefix is appended twice here, so baseId "x" yields
    // "xPulsatingWidget-PulsatingWidget-Image-eventImage".
    eventImage.getElement().setId(
        baseId
          + GWT_BASE_ID
          + GWT_BASE_ID
          + "Image-eventImage");
    
    eventGrayImage = new Image(resources.eventsGrayIcon());
    eventGrayImage.getElement().setId(
        baseId
          + GWT_BASE_ID
          + GWT_BASE_ID
          + "Image-eventGrayImage");
    

    eventImageFader = new ElementFader(eventImage);
    eventGrayImageFader = new ElementFader(eventGrayImage);

    eventImageFader.set(0.0);
    eventGrayImageFader.set(1.0);

    // Two labels carry the same count, black at (0,2) and light gray at (1,3), and are added after
    // the bells so they are drawn over them. Empty text means no count is shown.
    numNotifications = new Label("");
    numNotifications.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "Label-numNotifications");
    numNotifications.getElement().getStyle().setFontSize(8, Style.Unit.PX);
    numNotifications.getElement().getStyle().setColor("#000");
    numNotifications2 = new Label("");
    numNotifications2.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "Label-numNotifications2");
    numNotifications2.getElement().getStyle().setFontSize(8, Style.Unit.PX);
    numNotifications2.getElement().getStyle().setColor("#bbb");

    HorizontalPanel hp= new HorizontalPanel();
    AbsolutePanel ap= new AbsolutePanel();
    ap.setHeight("20px");
    ap.setWidth("20px");
    // Both bells share offset (3,3) inside the 20x20 panel. The colored one is added second, so it
    // lies above the gray one.
    ap.add(eventGrayImage, 3, 3);
    ap.add(eventImage, 3, 3);
    ap.add(numNotifications, 0, 2);
    ap.add(numNotifications2, 1, 3);


    eventImage.setTitle("Click to see notifications");
    hp.add(ap);
    initWidget(hp);
  }

  public void startProcess(int numberOfMessages)
  {
    eventImageFader.cancelTimer();
    eventGrayImageFader.cancelTimer();
    
    // With no messages the count and the icons go back to their resting state.
    if(numberOfMessages < 1){
      cancelTimer();
      return;
    }
    numNotifications.setText("" + numberOfMessages);
    numNotifications2.setText("" + numberOfMessages);
    // infinite is true, so each 2000 ms pass (30 steps of 66 ms) swaps direction. The two images
    // keep cross-fading until cancelTimer or a new startProcess stops them.
    eventImageFader.fade(1.0, 0.0, FADE_DURATION_MILLIS, true);
    eventGrayImageFader.fade(0.0, 1.0, FADE_DURATION_MILLIS, true);
  }

  /**
   * Besides stopping both faders, this restores the resting state: count cleared, colored bell
   * hidden and gray bell shown.
   */
  public void cancelTimer(){
    numNotifications.setText("");
    numNotifications2.setText("");
    eventImageFader.cancelTimer();
    eventGrayImageFader.cancelTimer();
    eventImageFader.set(0.0);
    eventGrayImageFader.set(1.0);
  }

  @Override
  public HasClickHandlers getImageHandler()
  {
    // The colored bell is the upper image, so clicks on the icon reach it even while its opacity
    // is 0.
    return eventImage;
  }

  @Override
  public HasClickHandlers getCloseButtonHandler()
  {
    return popupMessagesPanel.getCloseButton();
  }

  @Override
  public void hidePopupMessagesPanel()
  {
    popupMessagesPanel.hide();
  }

  public interface Resources extends ClientBundle
  {
    @Source("Bell-14x14.png")
    ImageResource eventsGrayIcon();

    @Source("Bell_color-14x14.png")
    ImageResource eventsIcon();
  }

  private PopupMessagesPanel popupMessagesPanel;

  @Override
  public void updatePopupMessagesPanelContent(List<String> newMessages,
      Set<String> consolidatedMessages)
  {
    popupMessagesPanel.updateContent(newMessages, consolidatedMessages);
  }

  @Override
  public List<String> getPopupMessagesPanelViewedMessages()
  {
    // Returns null until updatePopupMessagesPanelContent has been called at least once.
    return popupMessagesPanel.getViewedNewMessages();
  }

  @Override
  public void showPopupMessagesPanel()
  {
    final PulsatingWidget pulsatingWidget = this;
    popupMessagesPanel.setPopupPositionAndShow(new PopupPanel.PositionCallback(){

      @Override
      public void setPosition(int offsetWidth, int offsetHeight)
      {
        // showRelativeTo places the popup next to this widget and shows it, so the offsets passed
        // to the callback are not used.
        popupMessagesPanel.showRelativeTo(pulsatingWidget);
        popupMessagesPanel.show();
      }

    });

  }
}
