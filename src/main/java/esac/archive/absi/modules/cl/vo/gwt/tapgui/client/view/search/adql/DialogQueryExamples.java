/*
 * Dialog whose list of example links is filled at run time by the presenter. Each addExample call
 * appends one link and returns its click source, so the presenter can tie each link to its query.
 * The Close button is exposed but not handled here.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.adql;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql.QueryExamplesPresenter;

/**
 * Dialog that lists ADQL query examples.
 * @see QueryExamplesPresenter
 */
public class DialogQueryExamples extends DialogBox implements QueryExamplesPresenter.View {

	private static final String GWT_BASE_ID = "DialogQueryExamples-";

	private String baseId;
	private VerticalPanel examplesPanel;
	private Button closeButton;

	public DialogQueryExamples(String baseId, String appTitle) {
		this.baseId = baseId;
		setText(appTitle + " - ADQL query examples");
		setGlassEnabled(true);

		examplesPanel = new VerticalPanel();
		examplesPanel.getElement().setId(baseId + GWT_BASE_ID + "VerticalPanel-examplesPanel");

		closeButton = new Button("Close");
		closeButton.getElement().setId(baseId + GWT_BASE_ID + "Button-closeButton");

		VerticalPanel mainPanel = new VerticalPanel();
		mainPanel.setSpacing(8);
		mainPanel.add(examplesPanel);
		mainPanel.add(closeButton);
		setWidget(mainPanel);
	}

	/**
	 * The example shows as a link with its name; its query is the link's tooltip.
	 */
	@Override
	public HasClickHandlers addExample(String name, String query) {
		Anchor example = new Anchor(name);
		// The widget count taken before the add numbers the ids 0, 1, 2 in the order they are
		// added, which keeps them unique as long as examples are only appended.
		example.getElement().setId(baseId + GWT_BASE_ID + "Anchor-example" + examplesPanel.getWidgetCount());
		example.setTitle(query);
		examplesPanel.add(example);
		// The presenter receives the anchor only as a click source.
		return example;
	}

	@Override
	public HasClickHandlers getCloseButton() {
		return closeButton;
	}
}
