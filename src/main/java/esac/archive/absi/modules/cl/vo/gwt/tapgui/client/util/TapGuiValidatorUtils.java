/*
 * Static checks for form input: sky-coordinate and radius text, email, username and password
 * formats, numeric search fields with an operator, date ranges, and a filter for indexed columns.
 * The coordinate *FormatValid methods only match text against four patterns each. isRaValid and
 * isDecValid instead accept whatever the conversion helper turns into degrees. The numeric and
 * date checks return a FORMAT_* code instead of a boolean, so callers can tell text that will not
 * parse from a value outside the limits.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util;

import com.google.gwt.regexp.shared.RegExp;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.tap.tableschema.DbColumn;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.query.QueryConstants;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield.NumericalField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TapGuiValidatorUtils {

	/**
	 * Hours and minutes split by spaces, colons or commas, for example "12:30" or "12, 30".
	 */
	public static final RegExp RA_REGEXP_1 = RegExp.compile("^\\s*([0-2]?[0-9])[\\s\\:\\,]+([0-5]?[0-9])\\s*$");
	/**
	 * Hours, minutes and seconds with optional decimal seconds, for example "12 30 15.5".
	 */
	public static final RegExp RA_REGEXP_2 = RegExp.compile("^\\s*([0-2]?[0-9])[\\s\\:\\,]+([0-5]?[0-9])[\\s\\:\\,]+([0-5]?[0-9]\\.?\\d*)\\s*$");
	/**
	 * Unit-letter form such as "12h30m15.5s"; every part is optional, so blank text also matches,
	 * which is why isRaFormatValid rejects blank input first.
	 */
	public static final RegExp RA_REGEXP_3 = RegExp.compile("^\\s*(?:([0-2]?[0-9])h)?\\s*(?:([0-5]?[0-9])m)?\\s*(?:([0-5]?[0-9]\\.?\\d*)s)?\\s*$");
	/**
	 * A bare number with an optional d or h suffix, for example "187.5d" or "12.5h".
	 */
	public static final RegExp RA_REGEXP_4 = RegExp.compile("^\\s*([\\d\\.]+)([dh])?\\s*$");

	/**
	 * Optionally signed degrees and arcminutes split by spaces, colons or commas, for example
	 * "-30:15".
	 */
	public static final RegExp DEC_REGEXP_1 = RegExp.compile("^\\s*([+-])?\\s*(\\d{1,2})[\\s\\:\\,]+([0-5]?[0-9])\\s*$");
	/**
	 * Signed degrees, arcminutes and decimal arcseconds, for example "+30 33 28.6".
	 */
	public static final RegExp DEC_REGEXP_2 = RegExp.compile("^\\s*([+-])?\\s*(\\d{1,2})[\\s\\:\\,]+([0-5]?[0-9])[\\s\\:\\,]+([0-5]?[0-9]\\.?\\d*)\\s*$");
	/**
	 * Degrees end in d, minutes in m or an apostrophe, seconds in s or two apostrophes; all parts
	 * are optional, so blank text matches too.
	 */
	public static final RegExp DEC_REGEXP_3 = RegExp.compile("^\\s*([+-])?(?:(\\d{1,2})d)?\\s*(?:([0-5]?[0-9])[m\\'])?\\s*(?:([0-5]?[0-9]\\.?\\d*)(?:s|\\'\\'))?\\s*$");
	/**
	 * An optionally signed bare number with an optional d suffix, for example "-45.25d".
	 */
	public static final RegExp DEC_REGEXP_4 = RegExp.compile("^\\s*([+-])?\\s*([\\d\\.]+)d?\\s*$");

	public static final RegExp EMAIL_REGEXP=RegExp.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	/**
	 * Exactly 3 to 8 characters from lowercase letters, digits, underscore and hyphen, so "ab" and
	 * "Abc" both fail.
	 */
	public static final RegExp USERNAME_REGEXP=RegExp.compile("^[a-z0-9_-]{3,8}$");
	public static final RegExp PASSWORD_REGEXP=RegExp.compile("((?=.*\\d)(?=.*[a-zA-Z])(?=[\\S]+$).{6,20})");

	/**
	 * Result codes returned by isIntegerValid, isLongValid, isDoubleValid and isDateValid.
	 */
	public static final int FORMAT_VALID = 1;
	public static final int FORMAT_NOT_VALID_NOT_A_NUMBER = 2;
	public static final int FORMAT_NOT_VALID_INCORRECT_VALUE = 3;
	public static final int FORMAT_NOT_VALID_INCORRECT_RANGE = 4;
	
	public static boolean isRaValid(String ra){
		
		// Valid exactly when the conversion yields a non-null degree value; the format patterns
		// are not consulted here.
		Double raDecimal = TapGuiConversionUtils.convertRaToDegrees(ra);
		if(raDecimal!=null){
			return true;
		}
		return false;
	}

	/**
	 * Both ends are inclusive, so 0 and 360 pass and -0.1 fails.
	 */
	public static boolean isRaRangeValid(double ra) {
		if(ra>=0.0 && ra<=360)
			return true;
		return false;
	}
	
	/**
	 * True when any of the four RA patterns matches; they are tried in order and the first hit
	 * ends the search.
	 */
	public static boolean isRaFormatValid(String ra){
		// Needed because RA_REGEXP_3 on its own would accept whitespace-only text.
		if(ra == null || ra.trim().isEmpty()) {
			return false;
		}
		boolean raValidFormat = false;
		if(RA_REGEXP_1.exec(ra)!=null) {
			raValidFormat = true;
		}
		else if(RA_REGEXP_2.exec(ra)!=null) {
			raValidFormat = true;
		}
		else if(RA_REGEXP_3.exec(ra)!=null) {
			raValidFormat = true;
		}
		else if(RA_REGEXP_4.exec(ra)!=null) {
			raValidFormat = true;
		}
		return raValidFormat;
	}
	

	/**
	 * Same contract as isRaValid, using the declination conversion.
	 */
	public static boolean isDecValid(String dec) {
		Double decDecimal = TapGuiConversionUtils.convertDecToDegrees(dec);
		if(decDecimal!=null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Inclusive bounds: -90 and 90 pass, 90.5 fails.
	 */
	public static boolean isDecRangeValid(double dec) {
		if(dec >= -90.0 && dec <= 90) {
			return true;
		}
		return false;
	}

	public static boolean isDecFormatValid(String dec){
		// Guards blank text, which DEC_REGEXP_3 would otherwise accept.
		if(dec == null || dec.trim().isEmpty()) {
			return false;
		}
		boolean decValidFormat = false;
		if(DEC_REGEXP_1.exec(dec)!=null) {
			decValidFormat = true;
		}
		else if(DEC_REGEXP_2.exec(dec)!=null) {
			decValidFormat = true;
		}
		else if(DEC_REGEXP_3.exec(dec)!=null) {
			decValidFormat = true;
		}
		else if(DEC_REGEXP_4.exec(dec)!=null) {
			decValidFormat = true;
		}
		return decValidFormat;
	}

	/**
	 * Only checks that the text parses as a float; radiusUnit is not consulted, so "0.5" is
	 * accepted for any unit and an exponent form such as "1e3" passes too.
	 */
	public static boolean isRadiusValid(String radius, TapGuiConstants.RadiusUnit radiusUnit) {
		boolean radiusValidFormat = false;
		try {
			Float.parseFloat(radius);
		}
		catch(NumberFormatException nfe) {
			return radiusValidFormat;
		}
		radiusValidFormat = true;
		
		return radiusValidFormat;
	}

	public static boolean isEmailFormatValid(String email) {
		boolean emailValidFormat = false;
		if(EMAIL_REGEXP.exec(email)!=null) {
			emailValidFormat = true;
		}
		return emailValidFormat;
	}
	
	public static boolean isUsernameFormatValid(String username) {
		boolean usernameValidFormat = false;
		if(USERNAME_REGEXP.exec(username)!=null) {
			usernameValidFormat = true;
		}
		return usernameValidFormat;
	}
	
	/**
	 * String.matches needs the whole input to fit: 6 to 20 characters, no whitespace, at least one
	 * digit and at least one letter. For example "abc123" passes and "abcdefg" fails.
	 */
	public static boolean isPasswordFormatValid(String password) {
		boolean passwordValidFormat = false;
		if(password.matches("((?=.*\\d)(?=.*[a-zA-Z])(?=[\\S]+$).{6,20})")) {
			passwordValidFormat = true;
		}
		return passwordValidFormat;
	}
	
	/**
	 * An empty field gives FORMAT_VALID, meaning no constraint. BETWEEN needs both bounds to parse
	 * and to satisfy min <= lower <= higher <= max. With min 0 and max 10, bounds 5..3 or 2..12
	 * give INCORRECT_RANGE and "x" gives NOT_A_NUMBER. Single-value operators reject only values
	 * no match could satisfy: EQUALS needs min..max, >= fails only above max and <= fails only
	 * below min. So ">= -5" passes and ">= 11" fails, and any other operator only needs the value
	 * to parse.
	 */
	public static int isIntegerValid(NumericalField field, int minValidValue, int maxValidValue){
		
		int validationCode = FORMAT_VALID;
		
		if(field.isEmpty()){
			return validationCode;
		}
		
		if(field.getOperator().equals(QueryConstants.Operator.BETWEEN)){
			
			if(field.getLowerValue() != "" && field.getHigherValue() != ""){
			
				try {
					int intLowerValue = Integer.parseInt(field.getLowerValue());
					int intHigherValue = Integer.parseInt(field.getHigherValue());
					if(!(intLowerValue<=intHigherValue)){
						validationCode = FORMAT_NOT_VALID_INCORRECT_RANGE;
					}
					else if(!(intLowerValue>=minValidValue) || !(intHigherValue<=maxValidValue)){
						validationCode = FORMAT_NOT_VALID_INCORRECT_RANGE;
					}
				} catch (NumberFormatException nfe){
					validationCode =  FORMAT_NOT_VALID_NOT_A_NUMBER;
				}
			}else{
				validationCode =  FORMAT_NOT_VALID_INCORRECT_RANGE;
			}
		
		}else{
		
			try {
				int intValue = Integer.parseInt(field.getValue());
			
				if(field.getOperator().equals(QueryConstants.Operator.EQUALS)){
					if(intValue>maxValidValue || intValue<minValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}else if (field.getOperator().equals(QueryConstants.Operator.GREATER_OR_EQUALS_THAN)){
					if(intValue>maxValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}else if (field.getOperator().equals(QueryConstants.Operator.LESS_OR_EQUALS_THAN)){
					if(intValue<minValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}
			} catch (NumberFormatException nfe){
				validationCode =  FORMAT_NOT_VALID_NOT_A_NUMBER;
			}
		}
		return validationCode;
	}
	
	/**
	 * Same rules as isIntegerValid, but values are parsed as long and compared with the int limits
	 * widened to long. A value such as 3000000000 therefore parses rather than giving
	 * NOT_A_NUMBER, though it must still fall within the limits.
	 */
	public static int isLongValid(NumericalField field, int minValidValue, int maxValidValue){
		
		int validationCode = FORMAT_VALID;
		
		if(field.isEmpty()){
			return validationCode;
		}
		
		if(field.getOperator().equals(QueryConstants.Operator.BETWEEN)){

			if(field.getLowerValue() != "" && field.getHigherValue() != ""){
			
				try {
					long longLowerValue = Long.parseLong(field.getLowerValue());
					long longHigherValue = Long.parseLong(field.getHigherValue());
					if(!(longLowerValue<=longHigherValue)){
						validationCode = FORMAT_NOT_VALID_INCORRECT_RANGE;
					}
					else if(!(longLowerValue>=minValidValue) || !(longHigherValue<=maxValidValue)){
						validationCode = FORMAT_NOT_VALID_INCORRECT_RANGE;
					}
				} catch (NumberFormatException nfe){
					validationCode =  FORMAT_NOT_VALID_NOT_A_NUMBER;
				}
			}else{
				validationCode =  FORMAT_NOT_VALID_INCORRECT_RANGE;
			}
		
		}else{
		
			try {
				long longValue = Long.parseLong(field.getValue());
			
				if(field.getOperator().equals(QueryConstants.Operator.EQUALS)){
					if(longValue>maxValidValue || longValue<minValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}else if (field.getOperator().equals(QueryConstants.Operator.GREATER_OR_EQUALS_THAN)){
					if(longValue>maxValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}else if (field.getOperator().equals(QueryConstants.Operator.LESS_OR_EQUALS_THAN)){
					if(longValue<minValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}
			} catch (NumberFormatException nfe){
				validationCode =  FORMAT_NOT_VALID_NOT_A_NUMBER;
			}
		}
		return validationCode;
	}	
	
	/**
	 * Same rules as isIntegerValid with double parsing, so "2.5" or "1e2" count as numbers.
	 */
	public static int isDoubleValid(NumericalField field, double minValidValue, double maxValidValue){

		int validationCode = FORMAT_VALID;
		
		if(field.isEmpty()){
			return validationCode;
		}
		
		if(field.getOperator().equals(QueryConstants.Operator.BETWEEN)){

			if(field.getLowerValue() != "" && field.getHigherValue() != ""){
			
				try {
					double doubleLowerValue = Double.parseDouble(field.getLowerValue());
					double doubleHigherValue = Double.parseDouble(field.getHigherValue());
					if(doubleLowerValue>doubleHigherValue){
						validationCode = FORMAT_NOT_VALID_INCORRECT_RANGE;
					}
					else if(doubleLowerValue<minValidValue || doubleHigherValue>maxValidValue){
						validationCode = FORMAT_NOT_VALID_INCORRECT_RANGE;
					}
				} catch (NumberFormatException nfe){
					validationCode =  FORMAT_NOT_VALID_NOT_A_NUMBER;
				}
			}else{
				validationCode =  FORMAT_NOT_VALID_INCORRECT_RANGE;
			}
		
		}else{
		
			try {
				double doubleValue = Double.parseDouble(field.getValue());
			
				if(field.getOperator().equals(QueryConstants.Operator.EQUALS)){
					if(doubleValue>maxValidValue || doubleValue<minValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}else if (field.getOperator().equals(QueryConstants.Operator.GREATER_OR_EQUALS_THAN)){
					if(doubleValue>maxValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}else if (field.getOperator().equals(QueryConstants.Operator.LESS_OR_EQUALS_THAN)){
					if(doubleValue<minValidValue){
						validationCode =  FORMAT_NOT_VALID_INCORRECT_VALUE;
					}
				}
			} catch (NumberFormatException nfe){
				validationCode =  FORMAT_NOT_VALID_NOT_A_NUMBER;
			}
		}
		return validationCode;
	}

	
	/**
	 * Null or whitespace-only text is rejected before parsing; anything Double.parseDouble
	 * accepts, such as "1e5", counts as a number.
	 */
	public static boolean isNumber(String value){	
		
		if(value==null) {
			return false;
		}
		String v = value.trim();
	    if("".equals(v)) {
	    	return false;
	    }
	    
	    try {
	        Double.parseDouble(value); 
	        return true;
	     } catch( NumberFormatException nfe ) {
	        return false; 
	     }
	}
	
	/**
	 * Checks only the order of the two range dates, and only when both are set; the min and max
	 * limits are not consulted. Equal dates pass because before is strict.
	 */
	public static int isDateValid(Date startRangeDate, Date endRangeDate, Date minValidValue, Date maxValidValue){
		
		int validationCode = FORMAT_VALID;

		if(startRangeDate!=null && endRangeDate!=null){
			if(endRangeDate.before(startRangeDate)){
				validationCode =  FORMAT_NOT_VALID_INCORRECT_RANGE;
			}
		}
	
		return validationCode;
		
	}
	
	
	/**
	 * Null input gives null; otherwise a new list of the columns whose isIndexed is true, in input
	 * order and possibly empty.
	 */
	public static List<DbColumn> getIndexedColumns(List<DbColumn> columns) {
		if(columns==null) {
			return null;
		}
		List<DbColumn> indexedColumns = new ArrayList<DbColumn>();
		for(DbColumn c:columns) {
			if(c.isIndexed()) {
				indexedColumns.add(c);
			}
		}
		return indexedColumns;
	}
	
	public static void main(String[] args) {
		// The seconds end in a double-quote character rather than s or two apostrophes, so none of
		// the four patterns match and this prints false.
		System.out.println(isDecFormatValid("+30d 33' 28.6\""));
	}
}
