package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;

import java.util.ArrayList;
import java.util.List;

/**
 * List that fakes a dropdown list, with a scrollable popup.
 */
public class DropdownListScr extends Composite implements ClickHandler,
		HasChangeHandlers {

	/** Default width for the popupPanel */
	public static final int DEFAULT_POPUP_WIDTH = 200;
	
	/** Default height for the popupPanel */
	public static final int DEFAULT_POPUP_HEIGHT = 300;
	
	/**
	 * Object with an item of the list
	 */
	public class ListItem extends Label {

		/** Item name/title */
		private String name;

		/** Item description/information */
		private String value;

		/**
		 * Constructor
		 * 
		 * @param name
		 * @param value
		 */
		public ListItem(String name, String value) {
			super(name);
			this.name = name;
			this.value = value;
		}

		/**
		 * @return the title
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return the description
		 */
		public String getValue() {
			return value;
		}
	}

	/**
	 * Resources used for the widget.
	 */
	interface GlobalResources extends ClientBundle {

		@Source("arrow-down.png")
		@ImageResource.ImageOptions(flipRtl = true)
		public ImageResource arrowDown();
	}

	/** Button to show and hide the popupPanel */
	private PushButton button;

	/** TextBox containing the current selected value */
	private TextBox textBox;

	/** Popup panel with the data to choose */
	private PopupPanel popupPanel;

	/** Table containing all the items */
	private FlexTable popupTable;
	
	/** Containter of the widget */
	private Grid container;

	/** Items of the list */
	private List<ListItem> items = new ArrayList<ListItem>();

	/**
	 * Constructor
	 */
	public DropdownListScr(String baseId) {
		// The popup defaults to 200 by 300 pixels.
		this.initView(baseId, DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT);
	}

	/**
	 * Constructor
	 * 
	 * @param width
	 */
	public DropdownListScr(String baseId, int width) {
		// width is in em for the whole widget. The popup size stays in pixels.
		this.initView(baseId, DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT);
		this.setWidgetWidth(width);
	}

	/**
	 * Constructor
	 * 
	 * @param width
	 * @param popupWidth
	 * @param popupHeight
	 */
	public DropdownListScr(String baseId, int width, int popupWidth, int popupHeight) {
		// A negative popupWidth leaves the scroll panel width unset. A negative popupHeight falls
		// back to 300px.
		this.initView(baseId, popupWidth, popupHeight);
		this.setWidgetWidth(width);
	}

	/**
	 * View initialization
	 */
	private void initView(String baseId, int popupWidth, int popupHeight) {

		// Resources to build this view
		GlobalResources resources = GWT
				.create(GlobalResources.class);

		// Button to show the popup panel
		this.button = new PushButton(new Image(resources.arrowDown()));
		this.button.getElement().setId(baseId + "DropdownListSrc-PushButton-button");
		this.button
				.setStyleName("esdc-gwt-vo-DropdownList-PushButton");

		// Create the popup panel
		this.popupPanel = new PopupPanel(true);
		this.popupPanel.getElement().setId(baseId + "DropdownListSrc-PopupPanel-popupPanel");
		this.popupPanel.setAnimationEnabled(false);
		this.popupPanel.isAutoHideEnabled();
		this.popupPanel.hide();

		// Container of all the items
		this.popupTable = new FlexTable();
		this.popupTable.getElement().setId(baseId + "DropdownListSrc-FlexTable-popupTable");
		this.popupTable
				.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container");

		// We must make the popup scroll able
		ScrollPanel sp = new ScrollPanel();
		// Sizes the scroll panel rather than the popup, so a long list scrolls inside a fixed box.
		if (popupWidth >= 0){
			sp.setWidth("" + popupWidth + "px");
		}
		if (popupHeight >= 0){
			sp.setHeight("" + popupHeight + "px");
		} else {
			sp.setHeight(DEFAULT_POPUP_HEIGHT + "px");
		}
		sp.add(popupTable);
		this.popupPanel.setWidget(sp);
		this.popupPanel.hide();

		// The popup opens next to the arrow button. The PopupPanel(true) above makes it close on
		// any click outside.
		this.button.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				DropdownListScr.this.popupPanel
						.setPopupPositionAndShow(new PopupPanel.PositionCallback() {
							public void setPosition(int offsetWidth,
									int offsetHeight) {
								DropdownListScr.this.popupPanel
										.showRelativeTo(DropdownListScr.this.button);
								DropdownListScr.this.popupPanel.show();
							}
						});
			}
		});

		// The text box that is always shown
		this.textBox = new TextBox();
		this.textBox.getElement().setId(baseId + "DropdownListSrc-TextBox-textBox");
		// Read-only, so selection happens only through the popup. getSelectedIndex later matches
		// this text against item names.
		this.textBox.setReadOnly(true);
		this.textBox.setStyleName("esdc-gwt-vo-DropdownList-TextBox");
		this.textBox.setWidth("100%");

		// A grid for all the widgets
		this.container = new Grid(1, 2);
		this.container.setStyleName("esdc-gwt-vo-DropdownList-Container");
		this.container.setCellPadding(0);
		this.container.setCellSpacing(0);
		this.container.setWidget(0, 0, this.textBox);
		this.container.setWidget(0, 1, this.button);
		this.container.getColumnFormatter().setStyleName(1,
				"esdc-gwt-vo-NumericalTextBox-Container-ButtonColumn");
		
		// This must be on top
		this.container.getElement().getStyle().setZIndex(200);
		// Layered so the popup (400) draws above its table (300), and the table draws above the
		// widget itself (200).
		this.popupTable.getElement().getStyle().setZIndex(300);
		this.popupPanel.getElement().getStyle().setZIndex(400);

		// All composites must call initWidget() in their constructors.
		initWidget(this.container);
	}
	

	/**
	 * Set the total width of the widget in em
	 * 
	 * @param width
	 */
	public void setWidgetWidth(int width) {
		this.container.setWidth(width + "em");
	}

	/**
	 * Add some options
	 */
	public void addItem(String name, String value) {
		ListItem item = new ListItem(name, value);
		this.items.add(item);
		FocusPanel cellPanel = new FocusPanel();
		cellPanel
				.addStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container-Focus");
		cellPanel.add(item);
		cellPanel.addClickHandler(this);
		this.popupTable.getFlexCellFormatter();
		// Appends at the current row count, so row n of popupTable holds items.get(n). clear()
		// resets both, so new items start again at row 0.
		int row = this.popupTable.getRowCount();
		this.popupTable.setWidget(row, 0, cellPanel);
	}

	/**
	 * @return the progressBarTable
	 */
	private FlexTable getProgressBarTable() {

		FlexTable table = new FlexTable();
		table.setCellPadding(2);
		table.addStyleName("esdc-gwt-vo-FlexTable-Border");
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		int row = 0;
		table.setWidget(row, 0, null);
		table.setWidget(row, 1, null);
		cellFormatter.setHorizontalAlignment(row, 0,
				HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0,
				HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1,
				HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1,
				HasVerticalAlignment.ALIGN_BOTTOM);
		row++;

		return table;
	}

	/**
	 * Gets the number of items
	 */
	public int getSize() {
		return items.size();
	}

	/**
	 * Gets the selected index
	 */
	public int getSelectedIndex() {
		// Case-insensitive match on name, and the first match wins. Returns -1 when nothing
		// matches, for example after setSelectedIndex cleared the text or when there are no items.
		String text = this.textBox.getText();
		int index = -1;
		
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getName().equalsIgnoreCase(text)) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Gets the current selected item
	 */
	public ListItem getSelectedItem() {
		
		// Get the currently selected index
		int selectedIndex = getSelectedIndex();
		// The -1 from getSelectedIndex becomes null here and in the two getters below, instead of
		// an exception.
		if (selectedIndex < 0){
			return null;
		}
		
		return items.get(selectedIndex);
	}

	/**
	 * Get the currently selected title
	 */
	public String getSelectedName() {
		// Get the currently selected index
		int selectedIndex = getSelectedIndex();
		if (selectedIndex < 0){
			return null;
		}
		
		return items.get(selectedIndex).getName();
	}

	/**
	 * Get the currently selected description
	 */
	public String getSelectedValue() {
		// Get the currently selected index
		int selectedIndex = getSelectedIndex();
		if (selectedIndex < 0){
			return null;
		}
		
		return items.get(selectedIndex).getValue();
	}

	/**
	 * Selects the item at the given index, or clears the text if the index is out of range.
	 */
	public void setSelectedIndex(int index) {
		// An out-of-range index, including -1, clears the text so that nothing is selected.
		if(index >= 0 && index < getSize()){
			this.textBox.setText(items.get(index).getName());
		} else {
			this.textBox.setText("");
		}
	}
	
	/**
	 * Set the title to the widget
	 */
	public void setTitle(String title){
		this.textBox.setTitle(title);
	}

	
	/**
	 * Selects an item based on its name
	 * 
	 * @param name Name of the item we want to select.
	 */
	public void setSelectedItemByName(String name){
		if(items == null) return;
		
		for (int i = 0; i < items.size(); i++){
			
			ListItem li = items.get(i);
			// Exact, case-sensitive match, unlike the case-insensitive getSelectedIndex. name must
			// not be null when items exist. No match leaves the current text unchanged.
			if (name.equals(li.getName())){
				// Show the matching item in the text box
				setSelectedIndex(i);
				return;
			}
		}
		
	}

	/**
	 * @see ClickHandler#onClick(ClickEvent)
	 */
	public void onClick(ClickEvent event) {
		// The source is always a FocusPanel from addItem holding one ListItem label.
		FocusPanel cellPanel = (FocusPanel) event.getSource();
		Label option = (Label) cellPanel.getWidget();
		this.popupPanel.hide();
		this.textBox.setText(option.getText());
		NativeEvent changeEvent = Document.get().createChangeEvent();
		// setText raises no change event, so one is fired on this widget to reach handlers added
		// through addChangeHandler.
		DomEvent.fireNativeEvent(changeEvent, this);
	}

	@Override
	public HandlerRegistration addChangeHandler(ChangeHandler handler) {
		// Registered on this composite's element, where onClick fires the synthetic change event.
		return addDomHandler(handler, ChangeEvent.getType());
	}

	public void clear() {
		this.items.clear();
		// removeAllRows keeps the table in step with the emptied item list. The text box keeps its
		// text, so getSelectedIndex then returns -1.
		this.popupTable.removeAllRows();
	}

}
