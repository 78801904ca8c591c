package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.HttpHandlerFactory;

/**
 * Dialog of example ADQL queries for the query editor. The examples are the TAP service's own;
 * choosing one puts its query in the editor.
 */
public class QueryExamplesPresenter {

	public static interface View {
		public HasClickHandlers getCloseButton();
		/**
		 * Adds an example to the list; the handlers of what it returns run when it is chosen.
		 */
		public HasClickHandlers addExample(String name, String query);
		public void hide();
	}

	private View view;
	private QueryPresenter.View queryView;

	public QueryExamplesPresenter(String tapContext, View view, QueryPresenter.View queryView) {
		this.view = view;
		this.queryView = queryView;
		bind();
		loadExamples(tapContext);
	}

	private void bind() {
		view.getCloseButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.hide();
			}
		});
	}

	/**
	 * Reads the examples document: each element with property="query" is an example, titled by
	 * the element with property="name" before it.
	 */
	private void loadExamples(String tapContext) {
		try {
			HttpHandlerFactory.getHandler(RequestBuilder.GET, TapURLBuilder.buildExamplesURL(tapContext)).sendRequest(null, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					if (200 != response.getStatusCode()) {
						Log.error("Couldn't load the query examples (" + response.getStatusCode() + ")");
						return;
					}
					NodeList elements = XMLParser.parse(response.getText()).getElementsByTagName("*");
					String name = null;
					for (int i = 0; i < elements.getLength(); i++) {
						Element element = (Element) elements.item(i);
						if ("name".equals(element.getAttribute("property"))) {
							name = element.getFirstChild().getNodeValue().trim();
						} else if ("query".equals(element.getAttribute("property"))) {
							addExample(name, element.getFirstChild().getNodeValue().trim());
						}
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					Log.error("Couldn't load the query examples: " + exception.getMessage());
				}
			});
		} catch (RequestException e) {
			Log.error("Couldn't load the query examples: " + e.getMessage());
		}
	}

	private void addExample(String name, final String query) {
		view.addExample(name, query).addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				queryView.setAdqlQuery(query);
				view.hide();
			}
		});
	}
}
