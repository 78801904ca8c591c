/*
 * Runs TAP schema actions on the tables typed into the view. Five buttons are bound through
 * bindAction, each to a fixed action word. Every click posts that word, together with the view's
 * current text, to the admin TAP schema URL, and the trimmed reply is appended to the output. Two
 * more buttons only clear the output or the typed text and send no request.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.user.client.ui.IsWidget;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.AdminRequest;

/**
 * Manages the TAP schema entries of the tables typed by the administrator.
 */
public class AdminTapSchemaPresenter {

	public static interface View extends IsWidget {
		public HasClickHandlers getClearOutputButton();
		public HasClickHandlers getClearDataButton();
		public HasClickHandlers getCreateButton();
		public HasClickHandlers getSetPublicButton();
		public HasClickHandlers getSetPrivateButton();
		public HasClickHandlers getStatusButton();
		public HasClickHandlers getRemoveFromTapButton();
		public String getTextData();
		public void appendToOutput(String text);
		public void clearOutput();
		public void clearData();
	}

	private String tapContext;
	private View view;

	public AdminTapSchemaPresenter(String tapContext, View view) {
		this.tapContext = tapContext;
		this.view = view;
		bind();
	}

	private void bind() {
		bindAction(view.getCreateButton(), "create");
		bindAction(view.getSetPublicButton(), "public");
		bindAction(view.getSetPrivateButton(), "private");
		bindAction(view.getStatusButton(), "status");
		bindAction(view.getRemoveFromTapButton(), "remove");
		view.getClearOutputButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.clearOutput();
			}
		});
		view.getClearDataButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.clearData();
			}
		});
	}

	/**
	 * The action is final so the anonymous handler can capture it; each call makes a handler that
	 * holds its own word.
	 */
	private void bindAction(HasClickHandlers button, final String action) {
		button.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				sendAction(action);
			}
		});
	}

	/**
	 * Sends the action for the typed tables and appends the reply to the output; an error goes to
	 * the error dialog.
	 */
	private void sendAction(String action) {
		// The text is read when the button is clicked, so the request carries whatever is typed at
		// that moment. Replies add to the output rather than replacing it.
		new AdminRequest("sending the TAP schema action") {
			@Override
			protected void onSuccess(String text) {
				view.appendToOutput(text.trim());
			}
		}.send(RequestBuilder.POST, UwsURLBuilder.buildAdminTapSchemaRequest(tapContext, action, view.getTextData()));
	}
}
