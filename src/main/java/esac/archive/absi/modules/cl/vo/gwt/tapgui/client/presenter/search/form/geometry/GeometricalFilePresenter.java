/*
 * Reads sky positions from files chosen in either of two uploaders, a target list or a coordinate
 * list, which share one flow that differs only in the type string. Choosing a file clears the
 * stored positions and submits the form to an upload URL for that type. The submit reply names a
 * server task, which a progress-bar handler watches. When the task ends without error, its
 * positions are fetched as VO JSON rows and stored. Both uploaders write the same positions field,
 * so whichever fetch completes last is what getPositions returns.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.ui.FormPanel;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.MessageDisplayManager;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.file.EquatorialCoordinatesFileUploader;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.file.TargetListFileUploader;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.fileupload.FileUploadFunctions;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.formpanel.FormPanelFunctions;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.DefaultProgressBarStatusHandlerCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.ProgressBar;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress.ProgressBarStatusHandler;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataRow;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.parser.json.JsonParserHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskIdInfo;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.task.TaskIdInfoParserFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The GeometricalFilePresenter class defines the form elements (methods) that work in the file
 * based geometrical search form, and reads the positions of the files chosen there: a file is
 * sent when chosen, a server task reads it, and its positions are fetched when the task ends.
 */
public class GeometricalFilePresenter {

    /**
     * The two uploaders, plus the radius and unit shared with the position form.
     */
    public static interface View extends GeometricalPresenter.View {
        public TargetListFileUploader getTargetListFileUploader();
        public EquatorialCoordinatesFileUploader getEquatorialCoordinateListFileUploader();
    }

    /** The types of the files, and of the tasks that read them. */
    private static final String TARGETS = "targets";
    private static final String COORDINATES = "coordinates";

    /**
     * Base of the upload, task-status and positions URLs.
     */
    private String tapContext;
    /** The positions {ra, dec} in degrees of the last file read, or null. */
    private List<double[]> positions;

    /**
     * The uploaders are bound at once, and the view itself is not kept.
     */
    public GeometricalFilePresenter(String tapContext, View view) {
        this.tapContext = tapContext;
        bind(view);
    }

    private void bind(View view) {
        TargetListFileUploader targets = view.getTargetListFileUploader();
        bindUploader(targets.getFormPanel(), targets.getFileUpload(), targets.getProgressBar(), TARGETS);
        EquatorialCoordinatesFileUploader coordinates = view.getEquatorialCoordinateListFileUploader();
        bindUploader(coordinates.getFormPanel(), coordinates.getFileUpload(), coordinates.getProgressBar(), COORDINATES);
    }

    private void bindUploader(final FormPanelFunctions form, FileUploadFunctions fileUpload, final ProgressBar progressBar, final String type) {
        fileUpload.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                // Cleared before submitting, so an older file's positions are not searched while
                // the new one is read; if this upload fails, it stays null.
                positions = null;
                progressBar.setProgress(0);
                // The action is set on every submit because it carries this uploader's type.
                form.setAction(TapURLBuilder.buildPositionsUploadURL(tapContext, type));
                form.submit();
            }
        });
        form.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
            @Override
            public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
                final TaskIdInfo task = TaskIdInfoParserFactory.getHandler().parseGetTaskIdJson(event.getResults());
                // On an error in the submit reply, the message is shown and no task is watched.
                if (task.hasError()) {
                    MessageDisplayManager.addErrorMessage(task.getError());
                    return;
                }
                // Polls the task's status at the default wait time and updates this uploader's
                // bar; onFinished then receives an error text, or null on success.
                ProgressBarStatusHandler status = new DefaultProgressBarStatusHandlerCreator().createProgressBarStatusHandler(
                        tapContext, progressBar, task.getId(), type, ProgressBarStatusHandler.DEFAULT_WAIT_TIME);
                status.setCallback(new ProgressBarStatusHandler.Callback() {
                    @Override
                    public void onFinished(String error) {
                        if (error != null) {
                            MessageDisplayManager.addErrorMessage(error);
                        } else {
                            // Positions are fetched only for a task that ended without error,
                            // using the id captured in the final task variable.
                            fetchPositions(task.getId(), type);
                        }
                    }
                });
            }
        });
    }

    private void fetchPositions(String taskId, String type) {
        // A GET built through UncachedRequestBuilder, with no request body.
        UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, TapURLBuilder.buildPositionsURL(tapContext, taskId, type));
        try {
            builder.sendRequest(null, new RequestCallback() {
                @Override
                public void onResponseReceived(Request request, Response response) {
                    // Any status other than 200 only adds a message; positions is left as it was.
                    if (200 != response.getStatusCode()) {
                        MessageDisplayManager.addErrorMessage("The positions of the file could not be read (HTTP " + response.getStatusCode() + ")");
                        return;
                    }
                    List<double[]> read = new ArrayList<double[]>();
                    for (DataRow row : JsonParserHandlerFactory.getHandler().parseVoResults(response.getText()).getRows()) {
                        // The first two cells of each row are taken as RA and Dec. A non-numeric
                        // cell throws NumberFormatException and ends the loop before positions is
                        // assigned.
                        read.add(new double[] {Double.parseDouble(row.get(0)), Double.parseDouble(row.get(1))});
                    }
                    // Assigned only after every row has parsed, so getPositions never returns a
                    // half-filled list.
                    positions = read;
                    MessageDisplayManager.addInformativeMessage("Positions read from the file: " + read.size());
                }

                @Override
                public void onError(Request request, Throwable exception) {
                    // Network-level failure, reported the same way as a bad status.
                    MessageDisplayManager.addErrorMessage("The positions of the file could not be read: " + exception.getMessage());
                }
            });
        } catch (RequestException e) {
            // Thrown if the request could not be sent at all.
            MessageDisplayManager.addErrorMessage("The positions of the file could not be read: " + e.getMessage());
        }
    }

    /**
     * @return the positions {ra, dec} in degrees of the last file read, or null when there is none.
     */
    public List<double[]> getPositions() {
        // Returns the stored list itself, so the caller shares it with this presenter.
        return positions;
    }

    public void clearPositions() {
        // After this, getPositions returns null until another file is read, and the search form
        // then asks for an upload.
        positions = null;
    }
}
