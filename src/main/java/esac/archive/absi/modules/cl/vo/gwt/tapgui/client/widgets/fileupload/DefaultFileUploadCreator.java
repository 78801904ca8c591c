/*
 * A factory that returns a new DefaultFileUpload on each create() call; its initialize() does
 * nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload;

public class DefaultFileUploadCreator implements FileUploadCreator {

	@Override
	public void initialize() {

	}

	@Override
	public FileUploadFunctions create() {
		return new DefaultFileUpload();
	}

}
