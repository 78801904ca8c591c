package esac.archive.absi.modules.cl.vo.gwt.utils.client.datetime;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.TimeZone;
import com.google.gwt.user.datepicker.client.CalendarUtil;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.date.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * General date/time functionality.
 */
public class DefaultDateTimeHandler implements DateTimeHandler {

	/*
	 * System UTC Format
	 */
	// -- UTC Time-Stamp
	public static DateTimeFormat DATE_FORMAT_DD = DateTimeFormat.getFormat("yyyy-MM-dd");
	/**
	 * Parsing uses these zone-suffixed patterns because parseUTC appends "+0000", so input strings
	 * must carry no offset of their own.
	 */
	private static DateTimeFormat DATE_FORMAT_DD_TIMEZONE = DateTimeFormat.getFormat("yyyy-MM-ddZ");

	// -- Seconds
	private static DateTimeFormat DATE_FORMAT_SS = DateTimeFormat
			.getFormat("yyyy-MM-dd HH:mm:ss");
	private static DateTimeFormat DATE_FORMAT_SS_TIMEZONE = DateTimeFormat
			.getFormat("yyyy-MM-dd HH:mm:ssZ");

	// -- Milliseconds
	private static DateTimeFormat DATE_FORMAT_SSS = DateTimeFormat
			.getFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static DateTimeFormat DATE_FORMAT_SSS_TIMEZONE = DateTimeFormat
			.getFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

	/*
	 * UWS Format
	 */
	private static DateTimeFormat UWS_FORMAT_DATE = DateTimeFormat
			.getFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	private static DateTimeFormat UWS_FORMAT_SIMPLE_DATE = DateTimeFormat
			.getFormat("dd-MMM-yyyy', 'HH:mm:ss");

	@Override
	public void initialize() {
	}

	/**
	 * Add days to a date (UTC format). Default pattern: yyyy-MM-dd
	 * 
	 * @param date
	 * @param noDays
	 * @return the added date
	 */
	@Override
	public Date addDaysUTC(final String date, final int noDays) {
		// CalendarUtil.addDaysToDate changes the date in place, so the returned object is the one
		// just parsed, moved by noDays (negative goes back).
		Date utcDate = DateTimeUtils.parseDaysUTC(date);
		CalendarUtil.addDaysToDate(utcDate, noDays);
		return utcDate;
	}

	/**
	 * UTC Time-Stamp
	 * 
	 * @param date
	 * @return the formatted date
	 */
	@Override
	public String formatDaysUTC(final Date date) {
		// Output has no zone suffix and is written in UTC, so it matches the zone-less input that
		// parseDaysUTC expects.
		return formatUTC(date, DATE_FORMAT_DD.getPattern());
	}

	/**
	 * UTC Second Time-Stamp
	 * 
	 * @param date
	 * @return the formatted date
	 */
	@Override
	public String formatSecondsUTC(final Date date) {
		return formatUTC(date, DATE_FORMAT_SS.getPattern());
	}

	/**
	 * UTC MilliSecond Time-Stamp
	 * 
	 * @param date
	 * @return the formatted date
	 */
	@Override
	public String formatMSecondsUTC(final Date date) {
		return formatUTC(date, DATE_FORMAT_SSS.getPattern());
	}

	/**
	 * UTC Time-Stamp
	 * 
	 * @param date
	 * @return the parsed date
	 */
	@Override
	public Date parseDaysUTC(final String date) {
		// Input must be plain "yyyy-MM-dd"; a string that already has an offset gets a second one
		// and fails to parse.
		return parseUTC(date, DATE_FORMAT_DD_TIMEZONE);
	}

	/**
	 * UTC Seconds Time-Stamp
	 * 
	 * @param date
	 * @return the parsed date
	 */
	@Override
	public Date parseSecondsUTC(final String date) {
		return parseUTC(date, DATE_FORMAT_SS_TIMEZONE);
	}

	/**
	 * UTC Millis Time-Stamp
	 * 
	 * @param date
	 * @return the parsed date
	 */
	@Override
	public Date parseMSecondsUTC(final String date) {
		return parseUTC(date, DATE_FORMAT_SSS_TIMEZONE);
	}

	/**
	 * UWS date to Date object
	 */
	@Override
	public Date parseUwsDate(String date) throws ParseException {

		// The offset in the string decides the instant; input that does not fit the pattern throws
		// IllegalArgumentException from GWT's parser.
		return UWS_FORMAT_DATE.parse(date);
	}

	/**
	 * Date to UWS date
	 */
	@Override
	public String parseUwsDate(Date date) throws ParseException {

		// With no zone given, the browser's local zone is used, so the trailing offset is the
		// local one.
		return UWS_FORMAT_DATE.format(date);
	}

	/**
	 * Date to Simple (short) UWS date
	 */
	@Override
	public String parseToSimpleUwsDate(Date date) throws ParseException {
		// No zone in this pattern: the text is local time, with the month as an abbreviated name
		// in the current locale.
		return UWS_FORMAT_SIMPLE_DATE.format(date);
	}

	/**
	 * Parse to a short Date (no "UTC") from a UWS date
	 */
	@Override
	public Date parseToSimpleUwsString(String date)
			throws IllegalArgumentException {
		// Read as local time, since the pattern holds no offset.
		return UWS_FORMAT_SIMPLE_DATE.parse(date);
	}

	/*
	 * PRIVATE FUNCTIONS
	 */

	/**
	 * Format a date with a pattern
	 * 
	 * @param date
	 * @param pattern
	 * @param timeZone
	 * @return the pattern-formatted date
	 */
	private static String format(final Date date, final String pattern,
			final TimeZone timeZone) {
		DateTimeFormat dtformat = DateTimeFormat.getFormat(pattern);
		return dtformat.format(date, timeZone);
	}

	/**
	 * UTC Format
	 * 
	 * @param date
	 * @param pattern
	 * @return the formatted date
	 */
	private static String formatUTC(final Date date, final String pattern) {
		// The offset is in minutes; 0 gives UTC.
		TimeZone timeZone = TimeZone.createTimeZone(0);
		return format(date, pattern, timeZone);
	}

	/**
	 * UTC Format
	 * 
	 * @param date
	 * @param format
	 * @return the parsed date, always with 0 offset
	 */
	private static Date parseUTC(final String date, final DateTimeFormat format) {
		// -- Ensures it is UTC
		return format.parse(date + "+0000");
	}

}
