/*
 * A widget that exposes its previous and next buttons, so callers can attach click handlers, and
 * the page number it currently shows.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.IsWidget;

/**
 * Previous/next page buttons and the current page.
 */
public interface PaginationWidget extends IsWidget {

	HasClickHandlers getNextButton();

	HasClickHandlers getPrevButton();

	int getCurrentPage();

}
