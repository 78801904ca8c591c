package esac.archive.absi.modules.cl.vo.gwt.utils.client.query;

/**
 * Holds one condition as key, operator and value. The fields are set only in the constructor and
 * have no setters.
 */
public class HumanReadableCondition {
	
	private String key;
	private String operator;
	private String value;

	/**
	 * Constructor
	 * @param inputKey input key
	 * @param inputOperator input operator
	 * @param inputValue input value
	 */
	public HumanReadableCondition(String inputKey,
			String inputOperator,
			String inputValue) {
		
		this.key = inputKey;
		this.operator = inputOperator;
		this.value = inputValue;
		
	}

	/**
	 * key getter
	 * @return the key
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * operator getter
	 * @return the operator
	 */
	public final String getOperator() {
		return operator;
	}

	/**
	 * value getter
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Joins the parts with single spaces, for example "ra >= 10". A null part prints as
		// "null".
		return key + " " + operator + " " + value;
	}

	
	

}
