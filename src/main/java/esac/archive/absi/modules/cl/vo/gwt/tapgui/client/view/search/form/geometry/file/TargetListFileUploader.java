package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.file;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload.DefaultFileUploadCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload.FileUploadFunctions;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel.DefaultFormPanelCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel.FormPanelFunctions;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.DefaultProgressBarCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.ProgressBar;

/**
 * Upload form of a file of target names, with the progress of its upload.
 */
public class TargetListFileUploader extends Composite {

	private static final String GWT_BASE_ID = "TargetListFileUploader-";

	private FormPanelFunctions formPanel;
	private FileUploadFunctions fileUpload;
	private ProgressBar progressBar;

	public TargetListFileUploader(String baseId, String tapContext) {
		this.initView(baseId);
	}

	private void initView(String baseId) {
		this.fileUpload = new DefaultFileUploadCreator().create();
		this.fileUpload.asWidget().getElement().setId(baseId + GWT_BASE_ID + "FileUpload-fileUpload");
		this.fileUpload.setName("file");

		this.progressBar = new DefaultProgressBarCreator().createProgressBar(180, 10);
		this.progressBar.asWidget().getElement().setId(baseId + GWT_BASE_ID + "ProgressBar-progressBar");

		HorizontalPanel filePanel = new HorizontalPanel();
		filePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		filePanel.setSpacing(3);
		filePanel.add(new Label("Target list file"));
		filePanel.add(this.fileUpload);

		VerticalPanel panel = new VerticalPanel();
		panel.add(filePanel);
		panel.add(this.progressBar);

		this.formPanel = new DefaultFormPanelCreator().create();
		this.formPanel.asWidget().getElement().setId(baseId + GWT_BASE_ID + "FormPanel-formPanel");
		this.formPanel.setEncoding(FormPanel.ENCODING_MULTIPART);
		this.formPanel.setMethod(FormPanel.METHOD_POST);
		this.formPanel.setWidgetObject(panel);

		this.initWidget(this.formPanel.asWidget());
	}

	/**
	 * Empties the file choice and the progress.
	 */
	public void clearAll() {
		this.formPanel.reset();
		this.progressBar.setProgress(0);
	}

	public FormPanelFunctions getFormPanel() {
		return this.formPanel;
	}

	public FileUploadFunctions getFileUpload() {
		return this.fileUpload;
	}

	public ProgressBar getProgressBar() {
		return this.progressBar;
	}
}
