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
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * This widget can be populated with a list of values and the user can choose
 * multiple item of it. It can activate a PopupPanel with all the items of the
 * field. It also can be configured to have an additional list of items
 * separated by a title or text.
 */
public class MultipleDropdownList extends Composite implements ClickHandler,
        HasChangeHandlers {
    private PushButton button;
    private TextBox textBox;

    private PopupPanel popupPanel;
    private VerticalPanel popupContainerMultiple;
    private VerticalPanel popupContainer;
    private VerticalPanel popupContainerExtra;
    private Grid container;

    private boolean isAnySelection;
    private boolean isMultipleSelection;
    private boolean hasExtraList;

    /* Contains the whole list of items that is going to be displayed. */
    private List<ListItem> items = new ArrayList<ListItem>();

    /**
     * Checkbox labelled with the item name. getSelectedIndex matches that name against the text
     * box.
     */
    public class ListItem extends CheckBox {
        private String name;

        public ListItem(String name, String value) {
            super(name);
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    interface GlobalResources extends ClientBundle {
        @ImageResource.ImageOptions(flipRtl = true)
        @Source("arrow-down.png")
        ImageResource arrowDown();
    }

    /**
     * Sets the widget base id for test purposes.
     *
     * @param baseId
     */
    public MultipleDropdownList(String baseId) {
        // Must be set before initView, which reads it to decide whether the extra list is attached
        // to the popup.
        hasExtraList = false; // No extra list for this constructor.
        initView(baseId);
    }

    /**
     * Sets the base id for test purposes. And it sets the width of the widget.
     *
     * @param baseId
     * @param width
     */
    public MultipleDropdownList(String baseId, int width) {
        hasExtraList = false; // No extra list for this constructor.
        initView(baseId);
        setWidgetWidth(width);
    }

    /**
     * Extra list can be displayed only using this constructor.
     *
     * @param baseId
     * @param width
     * @param hasExtraList
     */
    public MultipleDropdownList(String baseId, int width, boolean hasExtraList) {
        this.hasExtraList = hasExtraList;
        initView(baseId);
        setWidgetWidth(width);
    }

    private void initView(String baseId) {
        GlobalResources resources = GWT.create(GlobalResources.class);
        /* Button that is going to appear in the widget. */
        button = new PushButton(new Image(resources.arrowDown()));
        button.getElement().setId(baseId
                + "MultipleDropdownList-PushButton-button");
        button.setStyleName("esdc-gwt-vo-DropdownList-PushButton");

        /* Popup that contains a list of elements selectable. */
        popupPanel = new PopupPanel(true);
        popupPanel.getElement().setId(
                baseId + "MultipleDropdownList-PopupPanel-popupPanel");
        popupPanel.setAnimationEnabled(false);
        popupPanel.isAutoHideEnabled();
        popupPanel.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel");
        popupPanel.hide();

        /* Container to contain the whole list of items. */
        popupContainer = new VerticalPanel();
        popupContainer.getElement().setId(
                baseId + "MultipleDropdownList-VerticalPanel-poupContainer");
        popupContainer.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container");
        popupContainer.setWidth("100%");

        /* Container for the additional list for the dropdown. */
        popupContainerExtra = new VerticalPanel();
        popupContainerExtra.getElement().setId(
                baseId
                        + "MultipleDropdownList-VerticalPanel-popupContainerExtra");
        popupContainerExtra.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container");
        popupContainerExtra.setWidth("100%");

        /* Both lists are wrapped by a container that is going to be used. */
        popupContainerMultiple = new VerticalPanel();
        popupContainerMultiple.getElement().setId(
                baseId
                        + "MultipleDropdownList-VerticalPanel-popupContainerMultiple");
        popupContainerMultiple.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container");
        popupContainerMultiple.add(popupContainer);
        // The extra container is attached only here. addExtraItem still adds items to the items
        // list even when it is not attached.
        if (hasExtraList) {
            popupContainerMultiple.add(popupContainerExtra);
        }
        popupPanel.add(popupContainerMultiple);
        popupPanel.hide();

        button.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                popupPanel.setPopupPositionAndShow(new PopupPanel.PositionCallback() {
                    public void setPosition(int offsetWidth, int offsetHeight) {
                        // Position the popup under the text box.
                        popupPanel.showRelativeTo(textBox);
                        popupPanel.show();
                    }
                });
            }
        });

        textBox = new TextBox();
        textBox.getElement().setId(
                baseId + "MultipleDropdownList-TextBox-textBox");
        // The text is read-only and changes only through selection, so it always shows "Any",
        // "Multiple" or an item name.
        textBox.setReadOnly(true);
        textBox.setText("Any");
        textBox.setStyleName("esdc-gwt-vo-DropdownList-TextBox");
        textBox.setWidth("100%");
        // Initial state matches no item checked.
        isAnySelection = true;
        isMultipleSelection = false;

        /* Container or grid for both buttons and textBox. */
        container = new Grid(1, 2);
        container.setStyleName("esdc-gwt-vo-DropdownList-Container");
        container.setCellPadding(0);
        container.setCellSpacing(0);
        container.setWidget(0, 0, textBox);
        container.setWidget(0, 1, button);
        // Column 1 holds the arrow button.
        container.getColumnFormatter().setStyleName(1,
                "esdc-gwt-vo-NumericalTextBox-Container-ButtonColumn");

        initWidget(container);
    }

    /**
     * Set the width of the widget.
     *
     * @param width
     *            the width of the main container in em
     */
    public void setWidgetWidth(int width) {
        container.setWidth(width + "em");
    }

    /**
     * Add a new item to the multiple list field.
     *
     * @param name
     * @param value
     */
    public void addItem(String name, String value) {
        ListItem item = new ListItem(name, value);
        item.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container-Focus");
        item.addClickHandler(this);
        items.add(item);
        popupContainer.add(item);
    }

    /**
     * Add a new item of the extra list field.
     *
     * @param name
     * @param value
     */
    public void addExtraItem(String name, String value) {
        ListItem item = new ListItem(name, value);
        item.setStyleName("esdc-gwt-vo-DropdownList-PopupPanel-Container-Focus");
        item.addClickHandler(this);
        items.add(item);
        popupContainerExtra.add(item);
    }

    /**
     * Add a separator for the additional list, in a different style.
     *
     * @param title
     */
    public void addItemListSeparator(String title) {
        popupContainerExtra.add(new HTML("<i>" + title + "</i>"));
    }

    /**
     * @return the selected index on the list.
     */
    public int getSelectedIndex() {
        // Matching ignores case and stops at the first match. When the text matches no item, for
        // example "Any" or "Multiple", the result is 0. With no items, getSelectedItem and
        // getSelectedName throw IndexOutOfBoundsException.
        String text = textBox.getText();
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
     * @return ListItem at the index
     */
    public ListItem getListItemAtIndex(int index) {
        return items.get(index);
    }

    /**
     * @return the selected item on the list.
     */
    public ListItem getSelectedItem() {
        return items.get(getSelectedIndex());
    }

    /**
     * @return the selected item name on the list.
     */
    public String getSelectedName() {
        return items.get(getSelectedIndex()).getName();
    }

    /**
     * Select the item of the list by the index on the list.
     *
     * @param index
     *            the index on the list
     */
    public void setSelectedIndex(int index) {
        // Only the displayed text changes. Checkboxes and the selection flags are left untouched.
        textBox.setText(items.get(index).getName());
    }

    /**
     * Sets the title of the TextBox.
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        textBox.setTitle(title);
    }

    /**
     * @see com.google.gwt.event.dom.client.ClickHandler#onClick(com.google.gwt.event.dom.client.ClickEvent)
     */
    /* Listens if there is a click in one of the options in the list. */
    @Override
    public void onClick(ClickEvent event) {
        // State is updated before the change event fires, so change handlers see the new text and
        // flags.
        updateStateOnSelection();

        /* Fire an event to inform of a change in the selected list. */
        NativeEvent changeEvent = Document.get().createChangeEvent();
        // Fired on this widget so that handlers added through addChangeHandler receive it.
        DomEvent.fireNativeEvent(changeEvent, this);
    }

    /**
     * Update the state of the widget when a new selection has happened.
     */
    public void updateStateOnSelection() {
        // Items from both lists are counted, and positionChecked keeps the last checked index.
        // With three items: all checked gives "Any" with both flags true; two gives "Multiple";
        // none gives "Any" with only isAnySelection true; one gives its name. The all-checked test
        // runs first, so an empty list, or a single-item list with its item checked, shows "Any".
        int numOfCheckedItems = 0;
        int positionChecked = 0;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue()) {
                numOfCheckedItems++;
                positionChecked = i;
            }
        }

        // Every item is checked.
        if (numOfCheckedItems == items.size()) {
            textBox.setText("Any");
            isAnySelection = true;
            isMultipleSelection = true;
        }
        // More than one item is checked.
        else if (numOfCheckedItems > 1) {
            textBox.setText("Multiple");
            isAnySelection = false;
            isMultipleSelection = true;
        }
        // No item is checked.
        else if (numOfCheckedItems == 0) {
            textBox.setText("Any");
            isAnySelection = true;
            isMultipleSelection = false;
        }
        // One item is checked.
        else {
            textBox.setText(items.get(positionChecked).getName());
            isAnySelection = false;
            isMultipleSelection = true;
        }
    }

    /**
     * Add a change handler
     *
     * @param handler
     *            ChangeHandler
     */
    public HandlerRegistration addChangeHandler(ChangeHandler handler) {
        // Registered on the root element, where onClick fires the synthetic change event.
        return addDomHandler(handler, ChangeEvent.getType());
    }

    /**
     * Deselect every item of the list and reset the displayed text.
     */
    public void clear() {
        // Only the checkboxes and text are reset. The two flags keep their values and no change
        // event fires.
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            item.setValue(false);
        }
        textBox.setText("Any");
    }

    /**
     * Cleans the selection of the extra list.
     */
    public void clearExtraList() {
        // Only the extra list's checkboxes are cleared. updateStateOnSelection then recomputes
        // text and flags, and no change event fires.
        for (int i = 0; i < popupContainerExtra.getWidgetCount(); i++) {
            /* Separators in the extra list are not check boxes. */
            if (popupContainerExtra.getWidget(i) instanceof CheckBox) {
                ((CheckBox) popupContainerExtra.getWidget(i)).setValue(false);
            }
        }
        updateStateOnSelection();
    }

    public boolean isAnySelection() {
        return isAnySelection;
    }

    public boolean isMultipleSelection() {
        return isMultipleSelection;
    }

    /**
     * Show or hide the extra items list from the dropdownfield.
     *
     * @param show
     *            true to show, false to hide the list.
     */
    public void showExtraItemsList(boolean show) {
        // Hiding the extra list does not uncheck its items, so they still count in
        // updateStateOnSelection.
        popupContainerExtra.setVisible(show);
    }
}
