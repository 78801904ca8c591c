/*
 * Edits the column metadata of the user's own tables. updateData builds, inside a fixed-size
 * scroll panel, one nested table per selected user table. Each column gets a row with its name,
 * editable UCD and utype, a flag list and an indexed check box. getData turns the current widget
 * values back into EditTableUpdate objects. The tableItems list carries state between those two
 * calls, so getData covers only the tables of the latest updateData. Each column's flag choice
 * decides whether its flag list and indexed box can be edited, and it can also set the box.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.edit;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit.EditTableUpdate;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.edit.TableUpdateColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.TableData;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.Utils;
import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DefaultEditUserTableWidget extends Composite implements EditUserTableWidget {

	private static final String GWT_BASE_ID = "DefaultEditUserTableWidget-";

	/** List of table item elements */
	private List<TableItem> tableItems = new ArrayList<TableItem>();

	/**
	 * The outer table holds one row per TableItem and is emptied on each updateData.
	 */
	private FlexTable flexTable;
	private String baseId;

	/**
	 * The choices of every flag list. List positions equal array positions, which markSelectedFlag
	 * relies on, and the first, empty entry is the fallback selection.
	 */
	private static final String[] FLAG_IDS = new String[] {"", "Ra", "Dec", "Mag", "Flux", "PK"};


	/**
	 * One table's block. Its column items keep the order of the column list, so getData reads them
	 * back in that order.
	 */
	class TableItem extends Composite {

		List<TableColumnItem> items;
		Label tableName;

		public TableItem(String baseId, String tableName, List<DbColumn> columns) {
			this.tableName = new Label(tableName);
			this.tableName.getElement().setId(baseId + GWT_BASE_ID + "TableItem-Label-tableName");
			this.items = new ArrayList<TableColumnItem>();

			for (DbColumn column : columns) {
				this.items.add(new TableColumnItem(baseId, column.getName(),
									column.getUcd(), column.getUtype(),
									column.getFlags(), column.isIndexed()));
			}

			this.initView(baseId);
		}

		/**
		 * Row 0 holds the table name spanning the five columns and row 1 holds the headers. Then
		 * comes one row per column and an empty label last. For example, a table with three
		 * columns fills rows 0 to 5.
		 */
		public void initView(String baseId) {

			final FlexTable flexTable = new FlexTable();
			flexTable.getElement().setId(baseId + GWT_BASE_ID + "TableItem-FlexTable-flexTable");
			flexTable.setCellPadding(2);		// Add a padding for each table's cell
			flexTable.addStyleName("tapgui-FlexTable-SearchFormPanel");

			final FlexTable.FlexCellFormatter cellFormatter = flexTable.getFlexCellFormatter();

			// Row 0:
			// Column 0 = table name
			int row = 0;
			flexTable.setWidget(row, 0, this.tableName);
			cellFormatter.addStyleName(row, 0, "tapgui-FlexTable-title");
			cellFormatter.addStyleName(row, 0, "tapgui-FlexTable-sizebig");
			cellFormatter.setColSpan(row, 0, 5);
			cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
			cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
			row++;

			// Header: column name, ucd, utype, flag, indexed
			flexTable.setWidget(row, 0, new Label("Column"));
			flexTable.setWidget(row, 1, new Label("UCD"));
			flexTable.setWidget(row, 2, new Label("utype"));
			flexTable.setWidget(row, 3, new Label("Flag"));
			flexTable.setWidget(row, 4, new Label("Indexed"));
			cellFormatter.addStyleName(row, 0, "tapgui-FlexTable-bold");
			cellFormatter.addStyleName(row, 1, "tapgui-FlexTable-bold");
			cellFormatter.addStyleName(row, 2, "tapgui-FlexTable-bold");
			cellFormatter.addStyleName(row, 3, "tapgui-FlexTable-bold");
			cellFormatter.addStyleName(row, 4, "tapgui-FlexTable-bold");
			row++;

			// Table's items
			for (TableColumnItem tci : this.items) {
				flexTable.setWidget(row, 0, tci.columnName);
				flexTable.setWidget(row, 1, tci.ucd);
				flexTable.setWidget(row, 2, tci.utype);
				flexTable.setWidget(row, 3, tci.flag);
				flexTable.setWidget(row, 4, tci.indexed);
				cellFormatter.setHorizontalAlignment(row, 4, HasHorizontalAlignment.ALIGN_CENTER);

				row++;
			}

			flexTable.setWidget(row, 0, new Label(""));
			row++;

			this.initWidget(flexTable);
		}
	}

	/**
	 * Holds the widgets for one column. TableItem's layout and getData reach its widget fields
	 * directly.
	 */
	class TableColumnItem extends Composite {

		Label columnName;
		TextBox ucd;
		TextBox utype;
		ListBox flag;
		CheckBox indexed;

		public TableColumnItem(final String baseId, final String columnName, final String ucd,
				  			  final String utype, final int flag, final boolean indexed) {

			this.columnName = new Label(columnName);
			this.columnName.getElement().setId(baseId + GWT_BASE_ID + "TableColumItem-Label-columnName");

			this.ucd = new TextBox();
			this.ucd.setText(ucd);
			this.ucd.setVisibleLength(20);
			this.ucd.getElement().setId(baseId + GWT_BASE_ID + "TableColumItem-TextBox-ucd");

			this.utype = new TextBox();
			this.utype.setText(utype);
			this.utype.setVisibleLength(60);
			this.utype.getElement().setId(baseId + GWT_BASE_ID + "TableColumItem-TextBox-utype");

			/* Set FLAG list */
			this.flag = new ListBox();
			this.flag.getElement().setId(baseId + GWT_BASE_ID + "TableColumItem-ListBox-flag");

			// The list must be filled before markSelectedFlag, which selects by position.
			for (String f : DefaultEditUserTableWidget.FLAG_IDS)
				this.flag.addItem(f);

			this.markSelectedFlag(flag);

			/* Set Indexed field */
			this.indexed = new CheckBox();
			this.indexed.setValue(indexed);
			this.indexed.getElement().setId(baseId + GWT_BASE_ID + "TableColumItem-CheckBox-indexed");

			/* Based on the selected Flag, we enable or diseable the indexed field */
			this.enableIndexField(flag);

			this.flag.addChangeHandler(new ChangeHandler() {

				@Override
				public void onChange(ChangeEvent event) {
					TableColumnItem.this.updateIndexStatus();
				}
			});

			/* Based on the select Flag, we enable or diseable the FLAG field */
			this.enableFlagField(flag);

		}

        @SuppressWarnings("unused")
		private void updateIndexStatus() {
			int flags = Utils.convertTapTableFlag(this.flag.getItemText(this.flag.getSelectedIndex()));

			this.enableIndexField(flags);
			this.enableFlagField(flags);

			if (Utils.isRaOrDec(flags)) {
				this.indexed.setValue(Boolean.TRUE);
			}
			else if (flags == 0) {
				this.indexed.setValue(Boolean.FALSE);
			}
		}

        /**
         * Indexed cannot be edited for RA, Dec or primary-key flags.
         */
        public void enableIndexField(int flag) {
            this.indexed.setEnabled( ! (Utils.isRaOrDec(flag) || Utils.isPrimaryKey(flag)) );
        }

        /**
         * A primary-key flag locks the list. Since updateIndexStatus also calls this, choosing an
         * entry that converts to a primary key disables the list itself.
         */
        public void enableFlagField(int flag) {
        	this.flag.setEnabled( !Utils.isPrimaryKey(flag) );
        }

		/**
		 * Maps the flag value to a name with Utils.getFlagIds and selects the FLAG_IDS entry equal
		 * to it, ignoring case. With no match, entry 0 is selected.
		 */
		private void markSelectedFlag(int flag) {
			String id = Utils.getFlagIds(flag);
			for (int i = 0; i < DefaultEditUserTableWidget.FLAG_IDS.length; i++) {
				if (DefaultEditUserTableWidget.FLAG_IDS[i].equalsIgnoreCase(id) ) {
					this.flag.setSelectedIndex(i);
					return;
				}
			}

			this.flag.setSelectedIndex(0);
		}

		public boolean isIndexed() {
			return indexed.getValue();
		}

		public String getFlag() {
			return flag.getItemText(flag.getSelectedIndex());
		}

		public String getUcd() {
			return ucd.getValue();
		}

		public String getUtype() {
			return utype.getValue();
		}

		public String getColumnName() {
			return columnName.getText();
		}
	}


	/**
	 * Kept for the TableItems that updateData creates later.
	 */
	public DefaultEditUserTableWidget(final String baseId) {
		this.baseId   = baseId;
		this.initView(baseId);
	}

	private void initView(String baseId) {
		// Create a FlexTable to layout the table items.
		this.flexTable = new FlexTable();
		this.flexTable.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-flexTable");
		this.flexTable.setCellPadding(2);		// Add a padding for each table's cell
		this.flexTable.addStyleName("tapgui-FlexTable-SearchFormPanel");

		// ScrollPanel panel for the table
		final ScrollPanel sp = new ScrollPanel();
		sp.setWidget(flexTable);

		// The size is fixed, so larger content scrolls inside it.
		sp.setSize("790px", "300px");

		this.initWidget(sp);
	}


    /**
     * Rebuilds the editor for the user's tables that also appear in selectedTables, in the order
     * the set returns them. Names in selectedTables that are not among the user's tables are
     * ignored. Items and rows are cleared first, so each call replaces the display and drops edits
     * not yet read by getData.
     */
    public void updateData(List<String> selectedTables, TableData tableData) {

        Set<String> tables = tableData.getUserQualifiedTableNames(TapUtils.getUserSchema());

        this.tableItems.clear();

        // Get the FlextableFomatter
		final FlexTable.FlexCellFormatter cellFormatter = this.flexTable.getFlexCellFormatter();
		// Rows are refilled from 0 below, and without this, rows beyond the new count would keep
		// old tables.
		this.flexTable.removeAllRows();

		int row = 0;
		for (String table : tables) {
			if (!selectedTables.contains(table))
				continue;

			List<DbColumn> columns = tableData.getColumnsForTable(table);
			/* Creates Table panel */
			TableItem ti = new TableItem(this.baseId, table, columns);
			this.tableItems.add(ti);
			this.flexTable.setWidget(row, 0, ti);
			cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
			cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);

			row++;
		}
    }

    /**
     * Builds one EditTableUpdate per shown table, with a TableUpdateColumn for each column, from
     * the current widget values whether edited or not. Flags are sent as the chosen list text, not
     * converted to a number.
     */
    public List<EditTableUpdate> getData() {
    	List<EditTableUpdate> updatedTables = new ArrayList<EditTableUpdate>();

    	for (TableItem tableItem : this.tableItems) {
    		EditTableUpdate editTableUpdate = new EditTableUpdate(tableItem.tableName.getText());
    		updatedTables.add(editTableUpdate);

    		for (TableColumnItem columnItem : tableItem.items) {
    			TableUpdateColumn updateColumn = new TableUpdateColumn();
    			updateColumn.setName(columnItem.getColumnName());
    			updateColumn.setUcd(columnItem.getUcd());
    			updateColumn.setUtype(columnItem.getUtype());
    			updateColumn.setIndexed(columnItem.isIndexed());
    			updateColumn.setFlags(columnItem.flag.getItemText(columnItem.flag.getSelectedIndex()));

    			editTableUpdate.addColumn(updateColumn);
    		}
    	}

    	return updatedTables;
    }

    /**
     * Sets the id on the root element, which is the scroll panel.
     */
    @Override
	public void setId(String id) {
    	getElement().setId(id);
    }


}
