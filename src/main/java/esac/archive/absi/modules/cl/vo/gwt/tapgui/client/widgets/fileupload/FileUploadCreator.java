/*
 * Factory interface: initialize prepares it, and create returns a file input.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload;

/**
 * Builds file inputs.
 */
public interface FileUploadCreator {

	public void initialize();

	public FileUploadFunctions create();
}
