package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.file;

/**
 * Upload form of a file of equatorial coordinates, with the progress of its upload.
 */
public class EquatorialCoordinatesFileUploader extends TargetListFileUploader {

	private static final String GWT_BASE_ID = "EquatorialCoordinatesFileUploader-";

	public EquatorialCoordinatesFileUploader(String baseId, String tapContext) {
		super(baseId, GWT_BASE_ID, "Coordinates file");
	}
}
