/*
 * Builds a dialog that collects a table name and a file in a multipart POST form for uploading a
 * user table. The name box and the file input carry the form field names TABLE_NAME and FILE, and
 * these names label the parts of the request. Only Close is handled here; the presenter works the
 * form through getForm and handles the Upload button. Each opening goes through showDialog, which
 * clears the previous input and progress.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload.DefaultFileUploadCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload.FileUploadFunctions;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel.DefaultFormPanelCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel.FormPanelFunctions;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.DefaultProgressBarCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.ProgressBar;

/**
 * The upload of a user table: a multipart form with the table's name (TABLE_NAME) and file (FILE),
 * and the progress of the upload. The presenter handles the Upload button and the form's reply.
 */
public class UploadTableDialog extends DialogBox {

	private static final String GWT_BASE_ID = "UploadTableDialog-";

	private FormPanelFunctions form;
	private TextBox tableName;
	private FileUploadFunctions file;
	private ProgressBar progressBar;
	private Button uploadButton;

	public UploadTableDialog(String baseId) {
		setText("Upload user table");
		setGlassEnabled(true);

		tableName = new TextBox();
		// The field name, not the element id, labels the part in the multipart request, so
		// renaming it changes what the receiving side must read.
		tableName.setName("TABLE_NAME");
		tableName.getElement().setId(baseId + GWT_BASE_ID + "TextBox-tableName");
		file = new DefaultFileUploadCreator().create();
		// FILE is the part name under which the file's content is sent.
		file.setName("FILE");
		file.asWidget().getElement().setId(baseId + GWT_BASE_ID + "FileUpload-file");
		progressBar = new DefaultProgressBarCreator().createProgressBar(300, 12);
		progressBar.asWidget().getElement().setId(baseId + GWT_BASE_ID + "ProgressBar-progressBar");

		VerticalPanel fields = new VerticalPanel();
		fields.setSpacing(5);
		fields.add(new Label("Table name:"));
		fields.add(tableName);
		fields.add(new Label("File (VOTable, FITS, or CSV named *.csv):"));
		fields.add(file);
		form = new DefaultFormPanelCreator().create();
		// Multipart encoding with POST is needed for a file input to send the file's content and
		// not just its name.
		form.setEncoding(FormPanel.ENCODING_MULTIPART);
		form.setMethod(FormPanel.METHOD_POST);
		// Only the name and file fields go inside the form, so the progress bar and the buttons
		// are outside what is submitted.
		form.setWidgetObject(fields);

		uploadButton = new Button("Upload");
		uploadButton.getElement().setId(baseId + GWT_BASE_ID + "Button-upload");
		Button close = new Button("Close");
		close.getElement().setId(baseId + GWT_BASE_ID + "Button-close");
		close.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hide();
			}
		});

		HorizontalPanel buttons = new HorizontalPanel();
		buttons.setSpacing(5);
		buttons.add(uploadButton);
		buttons.add(close);
		VerticalPanel vp = new VerticalPanel();
		vp.setSpacing(5);
		vp.add(form);
		vp.add(progressBar);
		vp.add(buttons);
		setWidget(vp);
	}

	/**
	 * Shows the dialog with an empty form.
	 */
	public void showDialog() {
		// Reset clears every field inside the form, the name box and the file input alike.
		form.reset();
		progressBar.setProgress(0);
		center();
		// Focus is set after center because the box must be showing to take focus.
		tableName.setFocus(true);
	}

	public FormPanelFunctions getForm() {
		return form;
	}

	public String getTableName() {
		return tableName.getText();
	}

	public String getFileName() {
		return file.getFilename();
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public HasClickHandlers getUploadButton() {
		return uploadButton;
	}
}
