package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload;

import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.user.client.ui.IsWidget;

/**
 * A file input of an upload form.
 */
public interface FileUploadFunctions extends IsWidget, HasChangeHandlers {

	public void initialize();

	/**
	 * Name of the form field that carries the file.
	 */
	public void setName(String name);

	/**
	 * The name of the chosen file; empty when none is chosen.
	 */
	public String getFilename();
}
