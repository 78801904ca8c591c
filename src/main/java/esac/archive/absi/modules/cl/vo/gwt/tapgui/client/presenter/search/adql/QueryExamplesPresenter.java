package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

/**
 * Dialog of example ADQL queries for the query editor.
 */
public class QueryExamplesPresenter {

	public static interface View {
		public HasClickHandlers getCloseButton();
		public void hide();
	}

	private View view;
	private QueryPresenter.View queryView;

	public QueryExamplesPresenter(View view, QueryPresenter.View queryView) {
		this.view = view;
		this.queryView = queryView;
		bind();
	}

	private void bind() {
		view.getCloseButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.hide();
			}
		});
	}
}
