/*
 * Asks the user for a new job name in a modal dialog. The owner attaches its own click handler to
 * Accept through getAcceptButton and reads the text with getJobName. Nothing here reacts to
 * Accept, so the dialog stays open until hide is called, while Cancel hides it at once.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A dialog with the job's name, an Accept button (handled by the presenter) and a Cancel button.
 */
public class JobChangeNameDialog extends DialogBox implements JobChangeNameView {

	/**
	 * Element ids are baseId, then this prefix, then a suffix: with baseId "jobs-" the text box
	 * gets "jobs-JobChangeNameDialog-TextBox-jobName".
	 */
	private static final String GWT_BASE_ID = "JobChangeNameDialog-";

	private TextBox jobName;
	private Button accept;

	public JobChangeNameDialog(String baseId) {
		setText("Change job name");
		// The glass covers the page behind, so nothing else can be clicked while the dialog is up.
		setGlassEnabled(true);
		setAnimationEnabled(true);

		jobName = new TextBox();
		jobName.getElement().setId(baseId + GWT_BASE_ID + "TextBox-jobName");
		accept = new Button("Accept");
		accept.getElement().setId(baseId + GWT_BASE_ID + "Button-accept");
		Button cancel = new Button("Cancel");
		cancel.getElement().setId(baseId + GWT_BASE_ID + "Button-cancel");
		cancel.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hide();
			}
		});

		HorizontalPanel buttons = new HorizontalPanel();
		buttons.setSpacing(5);
		buttons.add(accept);
		buttons.add(cancel);
		VerticalPanel vp = new VerticalPanel();
		vp.setSpacing(5);
		vp.add(new Label("New name:"));
		vp.add(jobName);
		vp.add(buttons);
		setWidget(vp);
	}

	@Override
	public void showDialog(String currentName) {
		jobName.setText(currentName);
		// Focus is set only after center has shown the dialog, because a box that is not yet on
		// screen cannot take it.
		center();
		jobName.setFocus(true);
	}

	@Override
	public String getJobName() {
		return jobName.getText();
	}

	@Override
	public HasClickHandlers getAcceptButton() {
		return accept;
	}
}
