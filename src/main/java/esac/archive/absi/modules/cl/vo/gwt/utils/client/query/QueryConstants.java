package esac.archive.absi.modules.cl.vo.gwt.utils.client.query;

/**
 * The string constants are parameter names used as keys in the generated query string.
 */
public class QueryConstants {
	

	/*******/
	/* 1.- Query generator parameters */
	/*******/
	
	// Parameters
	/** The constant RESOURCE_CLASS. */	
	public static final String RESOURCE_CLASS = "RESOURCE_CLASS";
	/** The constant SELECTED_FIELDS. */
	public static final String SELECTED_FIELDS = "SELECTED_FIELDS";
	/** The constant QUERY. */
	public static final String QUERY  = "QUERY";	
	/** The constant PAGE. */
	public static final String PAGE  	   = "PAGE";
	/** The constant PAGE_SIZE. */
	public static final String PAGE_SIZE   = "PAGE_SIZE";
	/** The constant ORDER_BY. */
	public static final String ORDER_BY    = "ORDER_BY";
	/** The constant ORDER_CRITERIA. */
	public static final String ORDER_CRITERIA = "ORDER_CRITERIA";
	/** The constant RETURN_TYPE. */	
	public static final String RETURN_TYPE = "RETURN_TYPE"; 
	/** The constant PROTOCOL. */
	public static final String PROTOCOL	   = "PROTOCOL"; 
	/** The constant PRODUCT_TYPE. */
	public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
	/** ENUMERATIONS **/

	/** The enumeration Operators. */
	public enum Operator {
		/**
		 * toString returns the query text, so concatenating an Operator writes ">=", not the
		 * constant name.
		 */
		LESS_OR_EQUALS_THAN ("<="),
		LESS_THAN ("<"),
		GREATER_OR_EQUALS_THAN (">="), 
		GREATER_THAN (">"), 
		EQUALS ("="),
		NOT_EQUALS ("!="),
		/**
		 * MetadataQuery uses this text as the separator between min and max in a between value.
		 */
		BETWEEN ("<>"),
		/**
		 * AND, OR and LIKE carry their own spaces. MetadataQuery's WHERE trimming depends on AND's
		 * length.
		 */
		AND (" AND "),
		OR (" OR "),
		LIKE (" LIKE "),
		/**
		 * Renders the same text as LIKE.
		 */
		LIKE_MULTIPLE (" LIKE "),
		BETWEEN_ONLY ("<>");

		String value;

		/**
		 *
		 * @param value the query text of the operator
		 */
		Operator(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return (this.value);
		}
	}

	/** The enumeration OrderCriteria. */
	public enum OrderCriteria{ASC,
		DESC
	}
	
	/** Enumeration to differentiate the return types*/
	
	public enum ReturnType{
		JSON,
		VOTABLE,
		CSV,
		ASCII,
		VOTABLE_PLAIN
	}
	
	/** Enumeration to differentiate the query protocol types*/
	
	public enum ProtocolType{
		HTTP
	}
	
	/** Enumeration to differentiate the product types*/
	
	public enum ProductType{
		ALL
	}

	public enum HttpRequestMethod { 
		GET, 
		POST
	};

}
