package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.table;

import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.SimpleLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.view.TableView;

/**
 * Content of one results tab: the table of the results, filling the tab. Its only element is the
 * one whose id the caller sets, so baseId names nothing else here.
 */
public class TableResultsPanel extends ResizeComposite {

	private SimpleLayoutPanel panel;

	public TableResultsPanel(String baseId) {
		this.panel = new SimpleLayoutPanel();
		this.initWidget(this.panel);
	}

	@SuppressWarnings("rawtypes")
	public void add(TableView table) {
		this.panel.setWidget(table);
	}
}
