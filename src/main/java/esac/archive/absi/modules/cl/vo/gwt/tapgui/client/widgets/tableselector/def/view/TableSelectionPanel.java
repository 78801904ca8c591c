/*
 * Shows a "Table" label beside a list box and keeps the DbTable list it was last given, so
 * list-box index i stands for tables.get(i). setTables refills both together, and getSelectedTable
 * maps the list-box index back to a DbTable. A user change in the list box is fired again as a
 * ValueChangeEvent, with the panel as source and the newly selected table as value.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.tableselector.def.view;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbTable;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.tableselector.TableSelectorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic form's table chooser: a list of the "schema.table" names of the tables it is given.
 */
public class TableSelectionPanel extends Composite implements TableSelectorHandler {

	private static final String GWT_BASE_ID = "TableSelectionPanel-";

	private ListBox tableList;
	/**
	 * Starts empty, so getSelectedTable called before any setTables finds index -1 and returns
	 * null.
	 */
	private List<DbTable> tables = new ArrayList<DbTable>();

	public TableSelectionPanel(String baseId) {
		initView(baseId);
	}

	private void initView(String baseId) {
		HorizontalPanel panel = new HorizontalPanel();
		panel.setSpacing(4);
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);

		tableList = new ListBox();
		// With baseId "basic-" the id is "basic-TableSelectionPanel-ListBox-tableList".
		tableList.getElement().setId(baseId + GWT_BASE_ID + "ListBox-tableList");
		tableList.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				ValueChangeEvent.fire(TableSelectionPanel.this, getSelectedTable());
			}
		});

		panel.add(new Label("Table"));
		panel.add(tableList);
		initWidget(panel);
	}

	@Override
	public void setTables(List<DbTable> tables, String selectedTable) {
		this.tables = tables;
		tableList.clear();
		// Stays 0 when no name equals selectedTable, and a later equal name overrides an earlier
		// one: for names a, b, c, "b" gives 1 and "x" gives 0.
		int selectedIndex = 0;
		for (int i = 0; i < tables.size(); i++) {
			tableList.addItem(tables.get(i).getName());
			if (tables.get(i).getName().equals(selectedTable)) {
				selectedIndex = i;
			}
		}
		// An empty list is left with no selection, so getSelectedTable then returns null.
		if (!tables.isEmpty()) {
			tableList.setSelectedIndex(selectedIndex);
		}
	}

	@Override
	public DbTable getSelectedTable() {
		int index = tableList.getSelectedIndex();
		return index < 0 ? null : tables.get(index);
	}

	@Override
	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<DbTable> handler) {
		return addHandler(handler, ValueChangeEvent.getType());
	}
}
