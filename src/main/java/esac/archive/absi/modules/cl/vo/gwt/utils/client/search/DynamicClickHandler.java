/*
 * Abstract click handler that holds an EventBus and an ItemToHide for subclasses to use when
 * onClick fires; both stay null until their setters are called, so a subclass must be wired before
 * the first click.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.search;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;

public abstract class DynamicClickHandler implements ClickHandler
{
    private EventBus eventBus;
    private ItemToHide itemToHide;
    
    public EventBus getEventBus()
    {
        return eventBus;
    }
    
    public void setEventBus(EventBus eventBus)
    {
        this.eventBus = eventBus;
    }
    
    public ItemToHide getItemToHide()
    {
        return itemToHide;
    }
    
    public void setItemToHide(ItemToHide itemToHide)
    {
        this.itemToHide = itemToHide;
    }

}
