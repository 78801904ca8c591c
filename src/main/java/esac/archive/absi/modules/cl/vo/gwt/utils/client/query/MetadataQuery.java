/*
 * Builds a request string for an ADQL query against one table and also fills the Query contract.
 * Callers set the select list, paging, ordering and return type through setters, and add WHERE
 * pieces through the add methods. Those methods turn attributes, operators and values into
 * condition text kept in whereConditionMap. The static build methods return the same kind of text
 * without storing it. generateAdqlQuery is the one method that reads all this state: it joins the
 * map entries and the where block with AND and wraps the SELECT in RESOURCE_CLASS, QUERY, PAGE,
 * PAGE_SIZE and RETURN_TYPE parameters separated by &.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.query;

import static esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.PAGE;
import static esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.PAGE_SIZE;
import static esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.QUERY;
import static esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.RESOURCE_CLASS;
import static esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.RETURN_TYPE;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.data.DataTable;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.HttpRequestMethod;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants.Operator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MetadataQuery implements Query 
{
	/**
	 * -1 means unset: generateAdqlQuery emits PAGE and PAGE_SIZE only when the value is 0 or more.
	 */
	private int page = -1;
	private int pageSize = -1;
	private String resourceClass;
	private QueryConstants.ReturnType returnType;
	/**
	 * Used only when non-empty; otherwise the query selects * and selectFunctionAttributes are
	 * left out. An attribute id such as obs__ra is written as obs.ra.
	 */
	private AttributeLite[] selectAttributes;
	private List<String> selectFunctionAttributes;
	private String selectEntity;
	/**
	 * The key holds the condition text up to and including the operator, and the value holds the
	 * operand; generateAdqlQuery writes key then value, so key "obs.ra>=" with value "10" gives
	 * obs.ra>=10. Block conditions put the whole text in the key with an empty value.
	 */
	private WhereConditionMap<String, String> whereConditionMap = new WhereConditionMap<String, String>();
	/**
	 * Free text ANDed after the map conditions, or used alone after WHERE when the map adds none;
	 * null or "" leaves it out.
	 */
	private String whereConditionBlock;
	private String groupBy;
	/**
	 * Null means no TOP clause is written.
	 */
	private Integer topLimit;
	private String orderBy;	
	private QueryConstants.OrderCriteria sortCriteria;
	/**
	 * generateAdqlQuery and isUseDistinct unbox this, so setting it to null makes them throw
	 * NullPointerException.
	 */
	private Boolean useDistinct = false;
	final static String LEFT_PARENTHESIS = "(";
	final static String RIGHT_PARENTHESIS =")";
	private String metadataQueryFriendlyName;
	private String targetTable;
	/**
	 * Kept for callers through the getter; generateAdqlQuery does not read it.
	 */
	private HttpRequestMethod httpRequestMethod = HttpRequestMethod.GET;
	
	
	/**
	 * The table name is written verbatim after FROM; getFrom and setFrom read and replace it.
	 */
	public MetadataQuery (String table){
		this.targetTable = table;		
	}
	

	public void setTopLimit(int topLimit) {
		this.topLimit = topLimit;
	}

	public Integer getTopLimit() {
		return topLimit;
	}

	public void setOrderBy (String orderBy) {
		this.orderBy = orderBy;
	}
	
	public String getOrderBy () {
		return this.orderBy;
	}
	
	public String getGroupBy(){
		return groupBy;
	}

	public void setGroupBy(String groupBy){
		this.groupBy = groupBy;
	}
	
	public void setPage (int page) {
		this.page = page;
	}
	
	public int getPage () {
		return this.page;
	}

	public void setPageSize (int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getPageSize() {
		return this.pageSize;
	}


	public void setResourceClass(String resourceClass) {
		this.resourceClass = resourceClass;
	}
	
	public String getResourceClass() {
		return resourceClass;
	}

	public void setSelectEntity (String selectEntity) {
		this.selectEntity = selectEntity;
	}
	
	public String getSelectEntity() {
		return selectEntity;
	}


	public String getMetadataQueryFriendlyName() {
		return metadataQueryFriendlyName;
	}

	public void setMetadataQueryFriendlyName(String metadataQueryFriendlyName) {
		this.metadataQueryFriendlyName = metadataQueryFriendlyName;
	}



	public void setReturnType (QueryConstants.ReturnType returnType) {
		this.returnType = returnType;
	}

	public QueryConstants.ReturnType getReturnType() {
		return this.returnType;
	}

	/**
	 * Keeps the given array itself, so later changes to its elements show up in the generated
	 * query.
	 */
	public void setSelectAttributes(AttributeLite[] attributes) {
		this.selectAttributes = attributes;
	}
	
	/**
	 * Copies the list into a new array in list order; a null list throws NullPointerException from
	 * size().
	 */
	public void setSelectAttributes(List<AttributeLite> attributes) {
		this.selectAttributes = new AttributeLite[attributes.size()];
		for (int i=0;i<this.selectAttributes.length; i++) {
			this.selectAttributes[i] = attributes.get(i);
		}
	}
	
	public AttributeLite[] getSelectAttributes() {
		return this.selectAttributes;
	}
	
	/**
	 * Function expressions are appended verbatim after the plain attributes, but only when at
	 * least one select attribute is set.
	 */
	public void addSelectFunctionAttribute(String selectFunctionAttribute) {
		if (this.selectFunctionAttributes == null) {
			this.selectFunctionAttributes = new ArrayList<String>();
		}
		this.selectFunctionAttributes.add(selectFunctionAttribute);
	}
	
	public List<String> getSelectFunctionAttributes() {
		return this.selectFunctionAttributes;
	}

	public HttpRequestMethod getHttpRequestMethod() {
		return httpRequestMethod;
	}
	public void setHttpRequestMethod(HttpRequestMethod httpRequestMethod) {
		this.httpRequestMethod = httpRequestMethod;
	}
	
	/**
	 * For attribute obs__ra, GREATER_THAN and "10" the key is "obs.ra>" and the value "10", giving
	 * obs.ra>10 in the WHERE clause. The value is written as given, so string literals must carry
	 * their own quotes.
	 */
	public void addWhereCondition(AttributeLite attribute, Operator operator, String value) {
		whereConditionMap.put(joinAttributeAndOperator(attribute,operator), value);
	}

	/**
	 * Every pair of underscores in the id becomes a dot, so "a__b__c" becomes "a.b.c".
	 */
	private static String joinAttributeAndOperator(AttributeLite attribute, Operator operator) {
		return attribute.getAttributeId().replaceAll("__", 
				".") 
				+ operator.toString();
	}

	/**
	 * The whole condition goes into the key as "<query>=" with value "1", so it appears as
	 * <query>=1.
	 */
	public void addGeometricalWhereCondition(String geometricalQuery){
		whereConditionMap.put(geometricalQuery + Operator.EQUALS, "1");
	}

	/**
	 * ["A","B"] becomes the key "(A=1 OR B=1)" with value "". An empty list adds nothing.
	 */
	public void addGeometricalWhereConditions(List<String> geometricalConditionList){
		if (geometricalConditionList.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();					
		sb.append(LEFT_PARENTHESIS); 
		int numGeometricalCondition = geometricalConditionList.size();								
		int i=0;
		// i counts the appended conditions so OR is written between them but not after the last.
		for (String geometricalCondition: geometricalConditionList){
			sb.append(geometricalCondition);
			sb.append(Operator.EQUALS);
			sb.append("1");
			i++;
			if(i<numGeometricalCondition) {
				sb.append(Operator.OR);
			}
		}
		sb.append(RIGHT_PARENTHESIS);	
		whereConditionMap.put(sb.toString(), "");		
	}


	/**
	 * Stores "(a.b=x OR a.b=y)" as a key with an empty value; an empty list stores "()".
	 */
	public void addOrWhereConditionFromList(AttributeLite attribute,
			Operator operator, List<String> values) {
		whereConditionMap.put(buildOrBlockFromList(attribute, operator, values).toString(), "");
	}



	public static String buildOrConditionFromList(AttributeLite attribute,
			Operator operator, List<String> values) {		
		return buildOrBlockFromList(attribute, operator, values).toString();
	}
	

	/**
	 * Joins one attribute and operator with each value, with OR between them: attribute obs__id,
	 * EQUALS and [1, 2] give "(obs.id=1 OR obs.id=2)".
	 */
	private static StringBuilder buildOrBlockFromList(AttributeLite attribute,
			Operator operator, List<String> values) {
		String attrName = attribute.getAttributeId().replaceAll("__", 
				".");                           			
		StringBuilder sb = new StringBuilder();
		sb.append(LEFT_PARENTHESIS);
		int numValues = values.size();
		int i= 0;
		for (String value : values) {
			sb.append(attrName);
			sb.append(operator.toString());
			sb.append(value);
			i++;
			if (i<numValues) {
				sb.append(Operator.OR);
			}
		}
		sb.append(RIGHT_PARENTHESIS);
		return sb;
	}

	
	public void addOrBlockWhereConditionFromList(List<String> conditionList) {
		addWhereConditionFromList(conditionList, Operator.OR);
	}
	
	public void addAndBlockWhereConditionFromList(List<String> conditionList) {
		addWhereConditionFromList(conditionList, Operator.AND);
	}


	/**
	 * An empty list stores nothing and a single condition is stored without parentheses; two or
	 * more are wrapped by buildBlock, so [a, b] with AND gives "(a AND b)".
	 */
	private void addWhereConditionFromList(List<String> conditionList,
			Operator operator) {
		if (conditionList.size() == 0) {
			return;
		} else if (conditionList.size() == 1) {
			whereConditionMap.put(conditionList.get(0),"");
		} else {
			whereConditionMap.put(buildBlock(conditionList, operator).toString(), "");
		}
	}

	
	public static String buildAndBlockConditionFromList(List<String> conditionList) {
		return buildBlock(conditionList, Operator.AND).toString();
	}

	public static String buildOrBlockConditionFromList(List<String> conditionList) {
		return buildBlock(conditionList, Operator.OR).toString();
	}
	

	/**
	 * StringBuilder.append(Object) uses Operator.toString, so the separator is " AND " or " OR "
	 * with surrounding spaces. Unlike addWhereConditionFromList, the public static wrappers keep
	 * the parentheses even for one condition and return "()" for none.
	 */
	private static StringBuilder buildBlock(List<String> conditionList,
			Operator operator) {
		StringBuilder sb = new StringBuilder();
		sb.append(LEFT_PARENTHESIS);
		int numConditions = conditionList.size();
		int i= 0;
		for (String condition : conditionList) {
			sb.append(condition);
			i++;
			if (i<numConditions) {
				sb.append(operator);
			}
		}
		sb.append(RIGHT_PARENTHESIS);
		return sb;
	}


	/**
	 * Gives "(a.b=1 AND (c.d=x OR c.d=y))"; with an empty orValueList only "(a.b=1)" is returned.
	 */
	public static String buildAndWithOrBlockConditionString(AttributeLite andAttribute,
			Operator andOperator, String andValue, AttributeLite orAttribute,
			Operator orOperator, List<String> orValueList) {

		StringBuilder sb = new StringBuilder();
		sb.append(LEFT_PARENTHESIS);
		String andAttrName = andAttribute.getAttributeId().replaceAll("__", 
				".");		
		sb.append(andAttrName);
		sb.append(andOperator.toString());
		sb.append(andValue);
		if (!orValueList.isEmpty()) {
			sb.append(Operator.AND);		
			sb.append(buildOrBlock(orAttribute, orOperator, orValueList));
		}
		sb.append(RIGHT_PARENTHESIS);
		return sb.toString();
	}

	/**
	 * value must contain "<>", the text of Operator.BETWEEN: "3<>7" stores key "a.b>=" with "3"
	 * and key "a.b<=" with "7", so the WHERE clause gets both bounds joined by AND. Without "<>",
	 * getLeftToToken throws StringIndexOutOfBoundsException before anything is stored.
	 */
	public void addBetweenWhereCondition(AttributeLite attribute,
			Operator operator, String value) {
		whereConditionMap.put(joinAttributeAndOperator(attribute,
				Operator.GREATER_OR_EQUALS_THAN), stripMinValueFromBetween(value,false));
		whereConditionMap.put(joinAttributeAndOperator(attribute,
				Operator.LESS_OR_EQUALS_THAN), stripMaxValueFromBetween(value,false));

	}



	/**
	 * With quotes set, the part is wrapped in single quotes: "3<>7" gives "'3'".
	 */
	private static String stripMinValueFromBetween(String value,boolean quotes) {
		String s = "";
		if (quotes) {
			s += '\'';
		}
		s += getLeftToToken(value,Operator.BETWEEN.toString());
		if (quotes) {
			s += '\'';
		}
		return s;
	}



	private static String stripMaxValueFromBetween(String value,boolean quotes) {
		String s = "";
		if (quotes) {
			s += '\'';
		}		
		s += getRightFromToken(value,Operator.BETWEEN.toString());
		if (quotes) {
			s += '\'';
		}
		return s;
	}



	/**
	 * Both helpers split at the first occurrence of token; "3<>7" gives "7" here and "3" in
	 * getLeftToToken.
	 */
	private static String getRightFromToken(String s, String token) {
		return s.substring(s.indexOf(token) + token.length(), s.length());
	}



	private static String getLeftToToken(String s, String token) {
		return s.substring(0, s.indexOf(token));
	}



	/**
	 * Works like buildAndWithOrBlockConditionString with a second OR block: each non-empty list
	 * adds AND plus its block, as in "(a.b=1 AND (c.d=x OR c.d=y) AND (e.f=z))".
	 */
	public static String buildAndWithTwoOrBlocksConditionString(
			AttributeLite andAttribute, Operator andOperator, String andValue,
			AttributeLite orAttribute, Operator orOperator,
			List<String> orValueList, AttributeLite orAttribute2,
			Operator orOperator2, List<String> orValueList2) {
		StringBuilder sb = new StringBuilder();
		sb.append(LEFT_PARENTHESIS);

		String andAttrName = andAttribute.getAttributeId().replaceAll("__", 
				".");		
		sb.append(andAttrName);
		sb.append(andOperator.toString());
		sb.append(andValue);

		if (!orValueList.isEmpty()) {
			sb.append(Operator.AND);	
			sb.append(buildOrBlock(orAttribute, orOperator, orValueList));			
		}
		
		if (!orValueList2.isEmpty()) {
			sb.append(Operator.AND);	
			sb.append(buildOrBlock(orAttribute2, orOperator2, orValueList2));			
		}

		sb.append(RIGHT_PARENTHESIS);
		return sb.toString();
	}



	/**
	 * Produces the same text as buildOrBlockFromList, returned as a String; an empty list would
	 * give "()", but both callers skip empty lists.
	 */
	private static String buildOrBlock(AttributeLite orAttribute,
			Operator orOperator, List<String> orValueList) {

		StringBuilder sb = new StringBuilder();
		String orAttrName = orAttribute.getAttributeId().replaceAll("__", 
				".");
		sb.append(LEFT_PARENTHESIS);
		int numValues = orValueList.size();
		int i= 0;
		for (String value: orValueList){
			sb.append(orAttrName);
			sb.append(orOperator.toString());
			sb.append(value);
			i++;
			if (i< numValues){
				sb.append(Operator.OR);

			}
		}
		sb.append(RIGHT_PARENTHESIS);
		return sb.toString();
	}


	/**
	 * Replaces the map, even with null, which generateAdqlQuery treats as no conditions; add
	 * methods called after a null is set throw NullPointerException.
	 */
	public void setWhereConditions(
			WhereConditionMap<String, String> whereConditions) {
		this.whereConditionMap = whereConditions;
	}

	/**
	 * Returns the live map, so entries put through it change the generated WHERE clause.
	 */
	public WhereConditionMap<String, String> getWhereConditions() {
		return whereConditionMap;
	}

	public void setSortCriteria(QueryConstants.OrderCriteria sortCriteria) {
		this.sortCriteria = sortCriteria;
	}

	public QueryConstants.OrderCriteria getSortCriteria() {
		return this.sortCriteria;
	}

	public Boolean getUseDistinct() {
		return this.useDistinct;
	}

	public void setUseDistinct(Boolean useDistinct) {
		this.useDistinct = useDistinct;
	}


	public void setWhereConditionBlock(String whereConditionBlock) {
		this.whereConditionBlock = whereConditionBlock;
	}


	/**
	 * Example with resource class R, table t, one condition and page 0:
	 * "RESOURCE_CLASS=R&QUERY=SELECT  * FROM t  WHERE obs.ra>10  &PAGE=0".
	 */
	public String generateAdqlQuery() {		
		
		String url = "";							
		// Each parameter is followed by &; the trailing & is removed at the end.
		if (resourceClass != null){
			url += RESOURCE_CLASS + "=" +resourceClass.toString() + "&";
		}

		String top = "";
		
		if(topLimit != null){
			top = "TOP " + topLimit;
		}
		
		if (selectAttributes !=null && selectAttributes.length>0) {
			// DISTINCT comes before TOP. With no topLimit this leaves a double space, which is
			// harmless.
			url += QUERY + "=SELECT ";
			if (useDistinct) {
				url += "DISTINCT ";
			}
			url += top + " ";
			// Every attribute gets a trailing comma; the last comma is cut below, after any
			// function attributes are added.
			for (int i=0; i< selectAttributes.length; i++) {
				url += selectAttributes[i].getAttributeId().replaceAll("__", 
						".") + ",";
			}
			if (this.selectFunctionAttributes != null) {
				for (String selectFunctionAttribute : this.selectFunctionAttributes) {
					url += selectFunctionAttribute + ",";
				}
			}
			if (url.endsWith(",")){
				url = url.substring(0,url.length()-1);
			}			
			url += " FROM " + this.targetTable + " ";
		} else {
			url += QUERY + "=SELECT " + top + " * FROM " + targetTable + " " ;
		}
		

		boolean addedWhere = false;
		if (whereConditionMap != null && !whereConditionMap.isEmpty()) {
			addedWhere = true;
			url +=  " WHERE ";
			List<String> keys = whereConditionMap.getKeys();
			for(String keyword:keys){
				url += keyword;
				url += whereConditionMap.getValue(keyword);
				url += " " + Operator.AND + " ";
			}
			// Operator.AND already has spaces, so each separator is "  AND  " (7 characters);
			// cutting 5 removes the last "AND" and its two following spaces, leaving two spaces
			// after the final condition.
			url = url.substring(0, url.length() - 5);
		}
		
		// The block is joined with AND to the map conditions, or opens the WHERE clause itself
		// when the map added none.
		if (whereConditionBlock != null && !("").equals(whereConditionBlock)) {	
			if (!addedWhere) {
				url +=  " WHERE ";
				addedWhere = true;
			} else {
				url +=  " " + Operator.AND + " ";					
			}
			url += whereConditionBlock;
		}
		
		// Whitespace-only group and order values are skipped; other values are appended verbatim.
		if (groupBy != null && groupBy.trim().length()>0){
			url += " GROUP BY "+ groupBy;
		}

		
		if (orderBy != null && orderBy.trim().length() >0) {
			url += " ORDER BY " + orderBy ;
			
			// The direction is appended only after an ORDER BY.
			if (sortCriteria != null) {
				url += " " + sortCriteria.toString() ;
			}
		}
		
		// Closes the QUERY parameter; PAGE, PAGE_SIZE and RETURN_TYPE follow only when set.
		url += "&";
		
		if (page >= 0) {
			url += PAGE + "=" + String.valueOf(page) + "&";
		}
				
		if (pageSize >= 0) {
			url += PAGE_SIZE + "=" + String.valueOf(pageSize) + "&";
		}
				
		// The enum name is written, for example RETURN_TYPE=VOTABLE.
		if (returnType != null){			
			url +=  RETURN_TYPE + "=" +returnType.toString() + "&";
		}


		if (url.endsWith("&")){
			url = url.substring(0,url.length()-1);
		}

		return url;
	}

	/**
	 * Returns a constant false; the count members below, getCountRequestData,
	 * getCountQueryLaunchDate and getNumTotalResults, likewise return null or 0, and their setters
	 * store nothing.
	 */
	@Override
	public boolean hasTotalNumResults() {		
		return false;
	}

	@Override
	public void setServerContext(String serverContext) {		
	}

	@Override
	public String getServerContext() {		
		return null;
	}

	@Override
	public String getGetRequest() {		
		return null;
	}

	@Override
	public String getRequestData(boolean prettyPrint) {		
		return null;
	}

	@Override
	public String getRequestData() {		
		return null;
	}

	@Override
	public String getCountRequestData() {		
		return null;
	}

	
	@Override
	public void setCountQueryDate(Date countQueryDate) {			
	}

	@Override
	public Date getCountQueryLaunchDate() {		
		return null;
	}

	@Override
	public Query copy() {
		return null;
	}

	@Override
	public String getTestUrl() {
		return null;
	}

	@Override
	public void setTestUrl(String testUrl) {	
	}

	@Override
	public DataTable getResults() {
		return null;
	}

	@Override
	public void setResults(DataTable results) {		
	}

	@Override
	public String getFriendlyName() {
		return null;
	}

	@Override
	public String getFriendlyQuery() {
		return null;
	}

	@Override
	public void setFriendlyName(String friendlyName) {		
	}

	/**
	 * getFrom and setFrom share the table given to the constructor, which generateAdqlQuery puts
	 * after FROM.
	 */
	@Override
	public String getFrom() {
		return targetTable;
	}

	@Override
	public void setFrom(String from) {
		this.targetTable = from;		
	}

	@Override
	public void clearWhere() {		
	}

	@Override
	public String getWhere() {
		return null;
	}

	@Override
	public void setWhere(String where) {		
	}

	@Override
	public void addAndWhere(String where) {		
	}

	@Override
	public void addOrWhere(String where) {		
	}

	@Override
	public void addWhere(String condition, String where) {		
	}

	@Override
	public void addWhere(String id, String logicOper, String relOper,
			List<String> values, boolean isString) {		
	}

	@Override
	public int getNumTotalResults() {
		return 0;
	}

	@Override
	public void setNumTotalResults(int numTotalResults) {	
	}
	
	/**
	 * Reads the same flag as getUseDistinct, unboxed to the primitive the Query interface asks
	 * for.
	 */
	public boolean isUseDistinct() {
		return useDistinct;
	}

}
