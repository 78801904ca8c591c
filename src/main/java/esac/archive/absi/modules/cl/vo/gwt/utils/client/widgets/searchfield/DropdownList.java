/*
 * Builds a fake dropdown from a read-only text box and an arrow button placed side by side in a
 * one-row grid. Pressing the button opens an auto-hiding popup that lists the rows added through
 * addItem. Clicking a row hides the popup, copies the row's label into the text box and fires a
 * change event to the handlers registered through addChangeHandler. No selected index is stored:
 * the getSelected methods recover it by matching the text box text against item names, so the
 * items list and the popup rows must be kept in the same order.
 */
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
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * List that fakes a dropdown list.
 */
public class DropdownList extends Composite implements ClickHandler,
		HasChangeHandlers {

	/**
	 * A label that displays the name and also carries a value, which only getSelectedValue
	 * returns.
	 */
	public class ListItem extends Label {

		private String name;
		private String value;

		public ListItem(String name, String value) {
			super(name);
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	interface GlobalResources extends ClientBundle {

		@Source("arrow-down.png")
		@ImageResource.ImageOptions(flipRtl = true)
		public ImageResource arrowDown();
	}

	private PushButton button;

	private TextBox textBox;

	private PopupPanel popupPanel;
	
	private VerticalPanel popupContainer;

	private Grid container;
	
	/**
	 * Positions here match the order of rows in popupContainer; getSelectedIndex and
	 * setSelectedIndex use these positions as indexes.
	 */
	private List<ListItem> items = new ArrayList<ListItem>();

	public DropdownList(String baseId) {
		this.initView(baseId);
	}

	public DropdownList(String baseId, int width) {
		this.initView(baseId);
		// Must come after initView, because container is only created there.
		this.setWidgetWidth(width);
	}

	private void initView(String baseId) {

		GlobalResources resources = GWT.create(GlobalResources.class);

		this.button = new PushButton(new Image(resources.arrowDown()));
		this.button.getElement().setId(baseId + "DropdownList-PushButton-button");
		this.button.setStyleName("esdc-gwt-vo-DropdownList-PushButton");

		// Create the popup panel
		this.popupPanel = new PopupPanel(true);
		// Element ids are prefixed with baseId so that several instances on one page get distinct
		// ids.
		this.popupPanel.getElement().setId(baseId + "DropdownList-PopupPanel-popupPanel");
		this.popupPanel.setAnimationEnabled(false);
		this.popupPanel.isAutoHideEnabled();
		this.popupPanel
				.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel");
		this.popupPanel.hide();

		// Container of all the items
		this.popupContainer = new VerticalPanel();
		this.popupContainer
				.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container");
		this.popupPanel.add(this.popupContainer);

		this.popupPanel.hide();

		this.button.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				// The position callback places the popup just below the button before showing it.
				DropdownList.this.popupPanel
						.setPopupPositionAndShow(new PopupPanel.PositionCallback() {
							public void setPosition(int offsetWidth,
									int offsetHeight) {
								DropdownList.this.popupPanel
										.showRelativeTo(DropdownList.this.button);
								DropdownList.this.popupPanel.show();
							}
						});
			}
		});

		// The text box
		this.textBox = new TextBox();
		this.textBox.getElement().setId(baseId + "DropdownList-TextBox-textBox");
		// Read-only, so the text changes only through onClick or setSelectedIndex and normally
		// stays equal to some item's name.
		this.textBox.setReadOnly(true);
		this.textBox.setStyleName("esdc-gwt-vo-DropdownList-TextBox");
		this.textBox.setWidth("100%");

		// A grid for all
		this.container = new Grid(1, 2);
		this.container.setStyleName("esdc-gwt-vo-DropdownList-Container");
		this.container.setCellPadding(0);
		this.container.setCellSpacing(0);
		this.container.setWidget(0, 0, this.textBox);
		this.container.setWidget(0, 1, this.button);
		this.container.getColumnFormatter().setStyleName(1,
				"esdc-gwt-vo-NumericalTextBox-Container-ButtonColumn");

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
		// Builds the id from the current title and the value, with all whitespace removed from
		// both; for example, title "Band Type" and value "x y" give "BandType-DropdownList-xy".
		// Set the title before adding items if it should appear in ids.
		addItem(getTitle().replaceAll("\\s", "") + "-DropdownList-" + value.replaceAll("\\s", ""), name, value);
	}

	/**
	 * Add some options
	 */
	public void addItem(String id, String name, String value) {
		ListItem item = new ListItem(name, value);
		item.getElement().setId(id);
		this.items.add(item);
		FocusPanel cellPanel = new FocusPanel();
		cellPanel.addStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container-Focus");
		cellPanel.add(item);
		// This widget handles clicks for every row; onClick depends on each row being a FocusPanel
		// that wraps a Label.
		cellPanel.addClickHandler(this);
		this.popupContainer.add(cellPanel);
	}

	/**
	 * Gets the selected index
	 */
	public int getSelectedIndex() {
		String text = this.textBox.getText();
		// Falls back to 0, so text that matches no item reports the first item. Names are compared
		// ignoring case, and with duplicate names the first match wins. With no items, the callers
		// below fail in items.get(0) with IndexOutOfBoundsException.
		int index = 0;
		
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
		return items.get(getSelectedIndex());
	}

	/**
	 * Get the currently selected name
	 */
	public String getSelectedName() {
		return items.get(getSelectedIndex()).getName();
	}
    
	/**
	 * Get the currently selected value
	 */
	public String getSelectedValue() {
		return items.get(getSelectedIndex()).getValue();
	}

	/**
	 * Selects the item at the given index.
	 */
	public void setSelectedIndex(int index) {
		// The index must be in range. Only the text is set here; no change event is fired.
		this.textBox.setText(items.get(index).getName());
	}

	/**
	 * Set the title to the widget
	 */
	public void setTitle(String title){
		// The title is also stored on the composite, because addItem reads it back through
		// getTitle to build ids.
		super.setTitle(title);
		this.textBox.setTitle(title);
	}

	/**
	 * @see ClickHandler#onClick(ClickEvent)
	 */
	public void onClick(ClickEvent event) {
		// The event source is the FocusPanel registered in addItem, and its child is the ListItem.
		FocusPanel cellPanel = (FocusPanel) event.getSource();
		Label option = (Label) cellPanel.getWidget();
		this.popupPanel.hide();
		this.textBox.setText(option.getText());
		// Simulate a ChangeEvent
		NativeEvent changeEvent = Document.get().createChangeEvent();
		// Firing a native change event on this widget reaches the handlers added through
		// addDomHandler in addChangeHandler.
		DomEvent.fireNativeEvent(changeEvent, this);
	}

	@Override
	public HandlerRegistration addChangeHandler(ChangeHandler handler) {
		return addDomHandler(handler, ChangeEvent.getType());
	}
	
	public void clear(){
		// Clears both lists together so indexes stay aligned; the text box keeps its current text.
		this.items.clear();
		this.popupContainer.clear();
	}
	
	public void setButtonId(String id){
		this.button.getElement().setId(id);
	}
	
	public void setTextBoxId(String id){
		this.textBox.getElement().setId(id);
	}
	
	public PopupPanel getListPopUpPanelWidget(){
		return this.popupPanel;
	}
}
