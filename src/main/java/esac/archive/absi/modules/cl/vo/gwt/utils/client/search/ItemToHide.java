package esac.archive.absi.modules.cl.vo.gwt.utils.client.search;

/**
 * Marks what a DynamicClickHandler hides.
 */
public interface ItemToHide
{
}
