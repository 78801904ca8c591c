/*
 * Plain holder for a numeric search field, with no logic of its own. Each setter stores its value
 * alone, so the code that fills it must keep the operator, the single value and the BETWEEN limits
 * consistent.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;

/**
 * What a FieldTextBox holds: the operator and its value, or the lower and higher limits of a
 * BETWEEN.
 */
public class NumericalField {

    private String value;
    private String expression;
    /**
     * An operator from QueryConstants; null until setOperator is called.
     */
    private QueryConstants.Operator operator;
    private String lowerValue;
    private String higherValue;
    /**
     * A flag of its own, not derived from the other fields: isEmpty reports only what setEmpty
     * stored, and false until then.
     */
    private boolean empty;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public QueryConstants.Operator getOperator() {
        return operator;
    }

    public void setOperator(QueryConstants.Operator operator) {
        this.operator = operator;
    }

    public String getLowerValue() {
        return lowerValue;
    }

    public void setLowerValue(String lowerValue) {
        this.lowerValue = lowerValue;
    }

    public String getHigherValue() {
        return higherValue;
    }

    public void setHigherValue(String higherValue) {
        this.higherValue = higherValue;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
