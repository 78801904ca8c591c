package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.adql;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.list.ListFunctions;

/**
 * The ADQL query form: the editor, the job name and the output format of the async job.
 */
public class QueryPresenter {

	public static interface View {
		public String getJobName();
		public void setJobName(String jname);
		public String getAdqlQuery();
		public void setAdqlQuery(String query);
		public ListFunctions getOutputFormatList();
		public HasClickHandlers getShowExamplesAnchor();
		public void showQueryExamples();
		public QueryExamplesPresenter.View getQueryExamplesDialog();
		public void setTableData(TableData tableData);
		public HasClickHandlers getSubmitButton();
		public HasClickHandlers getResetButton();
		public void refreshEditor();
	}

	private View view;

	public QueryPresenter(String tapContext, EventBus eventBus, View view) {
		this.view = view;
		new QueryExamplesPresenter(view.getQueryExamplesDialog(), view);
		bind();
	}

	private void bind() {
		view.getShowExamplesAnchor().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.showQueryExamples();
			}
		});
	}
}
