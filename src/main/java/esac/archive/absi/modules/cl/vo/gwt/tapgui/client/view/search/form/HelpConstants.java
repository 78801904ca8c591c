package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form;

import com.google.gwt.i18n.client.Constants;

/**
 * Help texts of the search form.
 */
public interface HelpConstants extends Constants {
}
