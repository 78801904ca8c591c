/*
 * A GWT file-upload widget that fits FileUploadFunctions; its initialize() does nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload;

import com.google.gwt.user.client.ui.FileUpload;

public class DefaultFileUpload extends FileUpload implements FileUploadFunctions {

	@Override
	public void initialize() {

	}

}
