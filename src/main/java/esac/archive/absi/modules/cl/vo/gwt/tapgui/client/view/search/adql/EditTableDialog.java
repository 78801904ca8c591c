/*
 * Dialog that pairs an editor widget, made by its default creator, with Save and Close buttons.
 * Close only hides the dialog. Save has no handler here, so it does nothing until the presenter
 * attaches one through getSaveButton. The editor is returned whole, so the presenter can fill it
 * and read it back.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.edit.DefaultEditUserTableWidgetCreator;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.edit.EditUserTableWidget;

/**
 * The editor of the column metadata of the user's tables. The presenter fills the editor and
 * handles the Save button.
 */
public class EditTableDialog extends DialogBox {

	private static final String GWT_BASE_ID = "EditTableDialog-";

	private EditUserTableWidget editor;
	private Button saveButton;

	public EditTableDialog(String baseId) {
		setText("Edit user tables");
		setGlassEnabled(true);

		// The creator receives the id prefix to name the editor's inner parts; setId then names
		// the editor itself.
		editor = new DefaultEditUserTableWidgetCreator().create(baseId + GWT_BASE_ID);
		editor.setId(baseId + GWT_BASE_ID + "EditUserTableWidget-editor");
		saveButton = new Button("Save");
		saveButton.getElement().setId(baseId + GWT_BASE_ID + "Button-save");
		Button close = new Button("Close");
		close.getElement().setId(baseId + GWT_BASE_ID + "Button-close");
		close.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Nothing in this dialog clears the editor, so its contents remain when the dialog
				// is shown again.
				hide();
			}
		});

		HorizontalPanel buttons = new HorizontalPanel();
		buttons.setSpacing(5);
		buttons.add(saveButton);
		buttons.add(close);
		VerticalPanel vp = new VerticalPanel();
		vp.setSpacing(5);
		vp.add(editor);
		vp.add(buttons);
		setWidget(vp);
	}

	public EditUserTableWidget getEditor() {
		return editor;
	}

	public HasClickHandlers getSaveButton() {
		return saveButton;
	}
}
