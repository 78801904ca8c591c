package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade;

import com.google.gwt.event.dom.client.HasClickHandlers;

import java.util.List;
import java.util.Set;

/**
 * Actions of a widget that signals pending notifications with a pulsating
 * icon and shows them in a popup panel.
 */
public interface NotificationPulsatingActions
{
  public HasClickHandlers getImageHandler();
  public HasClickHandlers getCloseButtonHandler();
  public void hidePopupMessagesPanel();
  /**
   * A count below one clears the count and stops pulsing.
   */
  public void startProcess(int numberOfMessages);
  public void cancelTimer();
  public void updatePopupMessagesPanelContent(List<String> newMessages, Set<String> consolidatedMessages);
  /**
   * Returns the new messages given in the last content update.
   */
  public List<String> getPopupMessagesPanelViewedMessages();
  public void showPopupMessagesPanel();
}
