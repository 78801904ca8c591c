package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import com.google.gwt.event.dom.client.HasClickHandlers;

/**
 * Asks for a job's new name.
 */
public interface JobChangeNameView {

	/** Shows the dialog with the job's current name (null for none). */
	public void showDialog(String currentName);

	public String getJobName();

	public HasClickHandlers getAcceptButton();

	public void hide();
}
