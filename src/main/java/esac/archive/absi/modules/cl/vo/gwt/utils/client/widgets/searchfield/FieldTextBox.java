package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;

/**
 * Widget composed by a combo box and a text box. It allows the user to select
 * the operator <=, >= or = and a text value. It can also apply the "between"
 * operator having a lower and higher limits to search for.
 */
public class FieldTextBox extends Composite implements ClickHandler {
    /* Buttons with the operations. */
    private OperatorPushButton eqButton;
    private OperatorPushButton lteButton;
    private OperatorPushButton gteButton;
    private OperatorPushButton betweenButton;
    private OperatorPushButton selectedButton;

    /* The handler that opens the popup from the selected button. */
    private HandlerRegistration selectedButtonHandler;

    /* The TextBox for the user to enter the value. */
    private TextBox textBox;

    /* The TextBox fields for the lower and higher limits. */
    private TextBox textBoxLowerLimit;
    private TextBox textBoxHigherLimit;

    /* Panel to contain the lower and higher limits and the separator. */
    private HorizontalPanel rangePanel;

    /* Panel for the popup. */
    private PopupPanel popupPanel;
    private VerticalPanel popupContainer;

    /* Container. */
    private Grid container;

    /**
     * Push button that carries the operator it stands for. getExpression and getValue read the
     * operator from whichever of these sits in grid cell (0,0).
     */
    private class OperatorPushButton extends PushButton {
        QueryConstants.Operator operator;

        public OperatorPushButton(QueryConstants.Operator operator, Image icon) {
            super(icon);
            this.operator = operator;
        }

        public QueryConstants.Operator getOperator() {
            return operator;
        }
    }

    interface GlobalResources extends ClientBundle {
        @ImageResource.ImageOptions(flipRtl = true)
        @Source("operator-gte.png")
        ImageResource gte();

        @ImageResource.ImageOptions(flipRtl = true)
        @Source("operator-lte.png")
        ImageResource lte();

        @ImageResource.ImageOptions(flipRtl = true)
        @Source("operator-eq.png")
        ImageResource eq();

        @ImageResource.ImageOptions(flipRtl = true)
        @Source("operator-between.png")
        ImageResource between();
    }

    /**
     * Field initializers run before the constructor body, so these images are ready when initView
     * builds the buttons.
     */
    GlobalResources resources = GWT.create(GlobalResources.class);

    /**
     * Constructor for the FieldTextBox.
     *
     * @param baseId
     *            base id for test purposes
     * @param width
     *            width of the field in em.
     */
    public FieldTextBox(String baseId, int width) {
        // initView builds the grid and text boxes that setWidgetWidth sizes, so it must run first.
        initView(baseId);
        setWidgetWidth(width);
    }

    private void initView(String baseId) {
        eqButton = new OperatorPushButton(QueryConstants.Operator.EQUALS, new Image(resources.eq()));
        eqButton.getElement().setId(baseId + "FieldTextBox-OperatorPushButton-eq");
        eqButton.setStyleName("esdc-gwt-vo-NumericalTextBox-PushButton");
        eqButton.addClickHandler(this);

        lteButton = new OperatorPushButton(QueryConstants.Operator.LESS_OR_EQUALS_THAN, new Image(resources.lte()));
        lteButton.getElement().setId(baseId + "FieldTextBox-OperatorPushButton-lte");
        lteButton.setStyleName("esdc-gwt-vo-NumericalTextBox-PushButton");
        lteButton.addClickHandler(this);

        gteButton = new OperatorPushButton(QueryConstants.Operator.GREATER_OR_EQUALS_THAN, new Image(resources.gte()));
        gteButton.getElement().setId(baseId + "FieldTextBox-OperatorPushButton-gte");
        gteButton.setStyleName("esdc-gwt-vo-NumericalTextBox-PushButton");
        gteButton.addClickHandler(this);

        betweenButton = new OperatorPushButton(QueryConstants.Operator.BETWEEN, new Image(resources.between()));
        betweenButton.getElement().setId(baseId + "FieldTextBox-OperatorPushButton-between");
        betweenButton.setStyleName("esdc-gwt-vo-NumericalTextBox-PushButton");
        betweenButton.addClickHandler(this);

        /* Popup. */
        popupPanel = new PopupPanel(true);
        popupPanel.getElement().setId(baseId + "FieldTextBox-PopupPanel-popupPanel");
        popupPanel.setAnimationEnabled(false);
        popupPanel.isAutoHideEnabled();
        popupPanel.setStyleName("esdc-gwt-vo-NumericalTextBox-PopupPanel");
        popupPanel.hide();

        textBox = new TextBox();
        textBox.getElement().setId(baseId + "FieldTextBox-TextBox-textBox");
        textBox.setStyleName("esdc-gwt-vo-NumericalTextBox-TextBox");

        textBoxLowerLimit = new TextBox();
        textBoxLowerLimit.setStyleName("esdc-gwt-vo-NumericalTextBox-TextBox-lower");
        textBoxLowerLimit.getElement().setId(baseId + "FieldTextBox-TextBox-lower");

        textBoxHigherLimit = new TextBox();
        textBoxHigherLimit.setStyleName("esdc-gwt-vo-NumericalTextBox-TextBox-higher");
        textBoxHigherLimit.getElement().setId(baseId + "FieldTextBox-TextBox-higher");

        Label separatorLabel = new Label("-");
        separatorLabel.setStyleName("esdc-gwt-vo-NumericalTextBox-SeparatorLabel");

        rangePanel = new HorizontalPanel();
        rangePanel.getElement().setId(baseId + "FieldTextBox-HorizontalPanel-rangePanel");
        rangePanel.add(textBoxLowerLimit);
        rangePanel.add(separatorLabel);
        rangePanel.add(textBoxHigherLimit);

        /* Every widget is displayed in a this container. */
        container = new Grid(1, 2);
        // Cell (0,0) holds the selected operator button and cell (0,1) holds either textBox or
        // rangePanel. getExpression and getValue cast cell (0,0) to OperatorPushButton, so nothing
        // else may be placed there.
        container.setStyleName("esdc-gwt-vo-NumericalTextBox-Container");
        container.setCellPadding(0);
        container.setCellSpacing(0);

        /* By default the textField and the operator buttons are displayed. */
        container.setWidget(0, 0, setSelectedButton(QueryConstants.Operator.GREATER_OR_EQUALS_THAN));
        container.setWidget(0, 1, textBox);

        // The grid becomes the root element of this composite.
        initWidget(container);
    }

    /**
     * Set the width of the widget. The text boxes fill the whole width of
     * their cells.
     *
     * @param width
     *            width of the widget in em.
     */
    public void setWidgetWidth(int width) {
        container.setWidth(width + "em");
        // Column 0 holds the operator button. Its style is set here, while the text boxes take
        // 100% of their own cells, so the em width set on the grid decides how wide they are.
        container.getColumnFormatter().setStyleName(0, "esdc-gwt-vo-NumericalTextBox-Container-ButtonColumn");
        textBox.setWidth("100%");
        textBoxLowerLimit.setWidth("100%");
        textBoxHigherLimit.setWidth("100%");
    }

    /**
     * Clears the container clearing the textboxes and sets the default
     * operation and button.
     */
    public void clear() {
        textBox.setText("");
        textBoxLowerLimit.setText("");
        textBoxHigherLimit.setText("");
        // Resets to GREATER_OR_EQUALS_THAN, the same default that initView shows.
        refresh(QueryConstants.Operator.GREATER_OR_EQUALS_THAN);
    }

    /**
     * @return Returns the operator and value
     */
    public String getExpression() {
        return getExpression(false);
    }

    /**
     * @return Returns the operator and value as a string value
     */
    public String getExpression(boolean asString) {
        // For the single-value operators the result is empty unless textBox has non-blank text.
        // Otherwise it is the operator's toString() followed by the value from getValue. BETWEEN
        // gets no prefix, because getValue already starts with " BETWEEN ".
        String text = "";

        /* Get the selection button widget. */
        OperatorPushButton selectedButton = (OperatorPushButton) container.getWidget(0, 0);

        // The operator comes from the button in the grid cell, not from the selectedButton field.
        // refresh and setSelectedOperator keep the two in step.
        switch (selectedButton.getOperator()) {
        case LESS_OR_EQUALS_THAN:
            if (textBox.getValue() != null && textBox.getValue().trim().length() > 0) {
                text = QueryConstants.Operator.LESS_OR_EQUALS_THAN.toString() + getValue(asString, selectedButton);
            }
            break;
        case GREATER_OR_EQUALS_THAN:
            if (textBox.getValue() != null && textBox.getValue().trim().length() > 0) {
                text = QueryConstants.Operator.GREATER_OR_EQUALS_THAN.toString() + getValue(asString, selectedButton);
            }
            break;
        case EQUALS:
            if (textBox.getValue() != null && textBox.getValue().trim().length() > 0) {
                text = QueryConstants.Operator.EQUALS.toString() + getValue(asString, selectedButton);
            }
            break;
        case BETWEEN:
            // With asString true and a limit blank, this returns "''", not an empty string.
            text = getValue(asString, selectedButton);
            break;
        default:
        }
        return text;
    }

    /**
     * @return Returns the value of the TextBox according to the Operator
     */
    public String getValue() {
        return getValue(false);
    }

    /**
     * @return Returns the value as a string if it have single quotes or not
     */
    public String getValue(boolean asString) {
        return getValue(asString, (OperatorPushButton) container.getWidget(0, 0));
    }

    /**
     * @return If the value is as a string. If it have single quotes or not
     */
    private String getValue(boolean asString, OperatorPushButton selectedButton) {
        // Values are inserted without trimming. With lower "1" and higher "5", BETWEEN gives "
        // BETWEEN 1 AND 5", or " BETWEEN '1' AND '5'" when asString is true. Both limits must be
        // non-blank, otherwise nothing is produced.
        String text = "";

        switch (selectedButton.getOperator()) {
        case LESS_OR_EQUALS_THAN:
        case GREATER_OR_EQUALS_THAN:
        case EQUALS:
            if (textBox.getValue() != null && textBox.getValue().trim().length() > 0) {
                if (asString) {
                    text = getQuotedValue(textBox.getValue());
                } else {
                    text = textBox.getValue();
                }
            }
            break;
        case BETWEEN:
            if (textBoxLowerLimit.getValue() != null && textBoxLowerLimit.getValue().trim().length() > 0
                    && textBoxHigherLimit.getValue() != null && textBoxHigherLimit.getValue().trim().length() > 0) {
                if (asString) {
                    text = " BETWEEN " + getQuotedValue(textBoxLowerLimit.getValue()) + " AND "
                            + getQuotedValue(textBoxHigherLimit.getValue());
                } else {
                    text = " BETWEEN " + textBoxLowerLimit.getValue() + " AND " + textBoxHigherLimit.getValue();
                }
            }
            break;
        default:
        }
        // When asString is true and nothing was entered, the result is the two-character literal
        // '' instead of an empty string.
        if (asString && "".equals(text)) {
            text = "''";
        }
        return text;
    }

    /**
     * Adds quotes to the value if necessary.
     *
     * @param textValue
     * @return quoted text value
     */
    private String getQuotedValue(String textValue) {
        // The quote check uses the trimmed text, but the untrimmed text is returned. "abc" becomes
        // "'abc'", and " 'abc' " is returned as it is.
        if (textValue == null) {
            return null;
        } else {
            String t = textValue.trim();
            if (t.startsWith("'") && t.endsWith("'")) {
                return textValue;
            } else {
                return "'" + textValue + "'";
            }
        }
    }

    /**
     * @return Returns the current operator selected.
     */
    public QueryConstants.Operator getOperator() {
        // Reads the field that setSelectedButton updates, not the grid cell.
        return selectedButton.getOperator();
    }

    /**
     * @param title
     *            Sets the title of the TextBox and the range panel
     */
    @Override
    public void setTitle(String title) {
        // The title goes on the range panel as a whole, not on each limit box.
        textBox.setTitle(title);
        rangePanel.setTitle(title);
    }

    /**
     * @see com.google.gwt.event.dom.client.ClickHandler#onClick(com.google.gwt.event.dom.client.ClickEvent)
     */
    /* Listens if there is a click in one of the operator buttons. */
    public void onClick(ClickEvent event) {
        // This handler is only registered on the four operator buttons, so the cast holds.
        OperatorPushButton option = (OperatorPushButton) event.getSource();
        refresh(option.getOperator());
        popupPanel.hide();
    }

    /**
     * Refreshes the container and shows the main button selected (the operation
     * user choice) and the text box to insert the value.
     *
     * @param operator
     */
    private void refresh(QueryConstants.Operator operator) {
        // Both cells are emptied before the new button and input are placed, so textBox and
        // rangePanel never share cell (0,1).
        for (int i = 0; i < container.getCellCount(0); i++) {
            container.clearCell(0, i);
        }

        switch (operator) {
        case LESS_OR_EQUALS_THAN:
            container.setWidget(0, 1, textBox);
            container.setWidget(0, 0, setSelectedButton(QueryConstants.Operator.LESS_OR_EQUALS_THAN));
            break;
        case GREATER_OR_EQUALS_THAN:
            container.setWidget(0, 1, textBox);
            container.setWidget(0, 0, setSelectedButton(QueryConstants.Operator.GREATER_OR_EQUALS_THAN));
            break;
        case EQUALS:
            container.setWidget(0, 1, textBox);
            container.setWidget(0, 0, setSelectedButton(QueryConstants.Operator.EQUALS));
            break;
        case BETWEEN:
            container.setWidget(0, 1, rangePanel);
            container.setWidget(0, 0, setSelectedButton(QueryConstants.Operator.BETWEEN));
            break;
        default:
        }
    }

    /**
     * Sets the default button selected to be displayed.
     *
     * @param selectedOperator
     * @return the button used as the main button
     */
    private OperatorPushButton setSelectedButton(QueryConstants.Operator selectedOperator) {
        /* Remove previous container of buttons. */
        if (popupContainer != null) {
            // A PopupPanel holds a single child, so the previous list must be removed before the
            // new one is added.
            popupPanel.remove(popupContainer);
        }

        popupContainer = new VerticalPanel();

        switch (selectedOperator) {
        case LESS_OR_EQUALS_THAN:
            popupContainer.add(gteButton);
            popupContainer.add(eqButton);
            popupContainer.add(betweenButton);
            selectedButton = lteButton;
            break;
        case GREATER_OR_EQUALS_THAN:
            popupContainer.add(lteButton);
            popupContainer.add(eqButton);
            popupContainer.add(betweenButton);
            selectedButton = gteButton;
            break;
        case EQUALS:
            popupContainer.add(lteButton);
            popupContainer.add(gteButton);
            popupContainer.add(betweenButton);
            selectedButton = eqButton;
            break;
        case BETWEEN:
            popupContainer.add(lteButton);
            popupContainer.add(gteButton);
            popupContainer.add(eqButton);
            selectedButton = betweenButton;
            break;
        default:
        }

        /* Display the container of options. */
        popupPanel.add(popupContainer);

        // Clicking the displayed button opens the popup with the other operators directly beneath
        // it. Only the displayed button does so, so the previous one's handler is removed.
        if (selectedButtonHandler != null) {
            selectedButtonHandler.removeHandler();
        }
        selectedButtonHandler = selectedButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                popupPanel.setPopupPositionAndShow(new PopupPanel.PositionCallback() {
                    public void setPosition(int offsetWidth, int offsetHeight) {
                        // Position the popup under the selected button.
                        popupPanel.showRelativeTo(FieldTextBox.this.selectedButton);
                        popupPanel.show();
                    }
                });
            }
        });
        return selectedButton;
    }

    /**
     * Gets the NumericalField associated with the widget.
     *
     * @return a NumericalField associated with the widget
     */
    public NumericalField getNumericalField() {
        // Value and expression are trimmed. For BETWEEN the field counts as empty only when both
        // limits are blank. For the other operators it is empty when the trimmed value is blank.
        NumericalField field = new NumericalField();

        field.setValue(getValue().trim());
        field.setExpression(getExpression().trim());
        field.setOperator(getOperator());
        if (getOperator().equals(QueryConstants.Operator.BETWEEN)) {
            field.setLowerValue(getLowerLimitValue());
            field.setHigherValue(getHigherLimitValue());

            if ("".equals(getLowerLimitValue()) && "".equals(getHigherLimitValue())) {
                field.setEmpty(true);
            } else {
                field.setEmpty(false);
            }
        } else {
            field.setLowerValue("");
            field.setHigherValue("");

            if (!"".equals(getValue().trim())) {
                field.setEmpty(false);
            } else {
                field.setEmpty(true);
            }
        }

        return field;
    }

    /**
     * It displays the selected operator if it already has been set to one of
     * the values: LESS_OR_EQUALS_THAN, GREATER_OR_EQUALS_THAN, EQUALS,
     * BETWEEN.
     *
     * @param operator
     */
    public void setSelectedOperator(QueryConstants.Operator operator) {
        // Both cells are replaced, so the input shown matches the operator.
        refresh(operator);
    }

    /**
     * Sets the text value of the textBox.
     *
     * @param text
     *            String value
     */
    public void setTextValue(String text) {
        textBox.setText(text);
    }

    /**
     * @return lower limit value for the range
     */
    public String getLowerLimitValue() {
        // Returns trimmed text. getNumericalField compares it with the empty string.
        return textBoxLowerLimit.getText().trim();
    }

    /**
     * @return higher limit value for the range
     */
    public String getHigherLimitValue() {
        return textBoxHigherLimit.getText().trim();
    }

    /**
     * Sets the maximum length for the text fields.
     *
     * @param length
     */
    public void setMaxLength(int length) {
        textBox.setMaxLength(length);
        textBoxHigherLimit.setMaxLength(length);
        textBoxLowerLimit.setMaxLength(length);
    }

    /**
     * Sets the not valid style of the text boxes of the field.
     */
    public void setFieldNotValidStyle() {
        // The red border goes only on the boxes of the current operator. removeFieldNotValidStyle
        // clears all three, so switching operators in between leaves no stale border.
        if (getOperator().equals(QueryConstants.Operator.BETWEEN)) {
            textBoxLowerLimit.getElement().getStyle().setBorderColor("red");
            textBoxHigherLimit.getElement().getStyle().setBorderColor("red");
        } else {
            textBox.getElement().getStyle().setBorderColor("red");
        }
    }

    /**
     * Removes style of the text boxes of the field.
     */
    public void removeFieldNotValidStyle() {
        textBoxLowerLimit.getElement().getStyle().clearBorderColor();
        textBoxHigherLimit.getElement().getStyle().clearBorderColor();
        textBox.getElement().getStyle().clearBorderColor();
    }
}
