package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade;

/**
 * Actions of a widget that signals new events with a fade effect.
 */
public interface NotificationFadeActions
{
  /**
   * Called once for each new event, with a text describing it.
   */
  public void notifyNewEvent(String description);
}
