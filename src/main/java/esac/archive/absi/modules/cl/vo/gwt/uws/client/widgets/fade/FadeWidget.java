/*
 * Shows a 20x20 event icon as two stacked images, one gray and one colored, and flashes it once
 * for each notified event. The colored image starts transparent and the gray one opaque.
 * startProcess then fades the colored image from opaque to transparent while the gray one fades
 * in, over 3000 ms, ending on the resting gray icon.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

public class FadeWidget extends Composite implements NotificationFadeActions
{
  /**
   * The base id for this class.
   */
  private final static String GWT_BASE_ID = "FadeWidget-";

  public FadeWidget(String baseId)
  {
    initView(baseId);
  }

  private final Resources resources = GWT.create(Resources.class);
  private Image eventImage;
  private Image eventGrayImage;
  private ElementFader eventImageFader;
  private ElementFader eventGrayImageFader;

  private void initView(String baseId)
  {
    eventImage = new Image(resources.eventsIcon());
    eventImage.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "Image-eventImage");
    
    eventGrayImage = new Image(resources.eventsGrayIcon());
    eventGrayImage.getElement().setId(
        baseId
          + GWT_BASE_ID
          + "Image-eventGrayImage");

    

    // One fader per image. The set calls only fix the resting state: colored image hidden, gray
    // image shown.
    eventImageFader = new ElementFader(eventImage);
    eventGrayImageFader = new ElementFader(eventGrayImage);

    eventImageFader.set(0.0);
    eventGrayImageFader.set(1.0);

    HorizontalPanel hp= new HorizontalPanel();
    AbsolutePanel ap= new AbsolutePanel();
    ap.setHeight("20px");
    ap.setWidth("20px");
    ap.add(eventGrayImage, 0, 0);
    // Added after the gray image at the same offset, so the colored image lies on top and covers
    // it while opaque.
    ap.add(eventImage, 0, 0);
    hp.add(ap);
    initWidget(hp);
  }

  public void addEvent(String eventExplanation){
    startProcess();
  }

  private void startProcess()
  {
    // Stopping both timers first keeps a still-running earlier flash from writing opacities
    // alongside the new one, so repeated events restart the flash from full color.
    eventImageFader.cancelTimer();
    eventGrayImageFader.cancelTimer();

    eventImageFader.fade(1.0, 0.0, 3000, false);
    eventGrayImageFader.fade(0.0, 1.0, 3000, false);
  }

  @Override
  public void notifyNewEvent(String description)
  {
    addEvent(description);
  }

  public interface Resources extends ClientBundle
  {
    @Source("events_3_gray.png")
    ImageResource eventsGrayIcon();

    @Source("events_3.png")
    ImageResource eventsIcon();
  }
}
