/*
 * Converts between Date objects and UTC day, second and millisecond texts, and UWS date texts, and
 * adds days to a day text.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.datetime;

import java.text.ParseException;
import java.util.Date;

/**
 * Date helpers: UTC time-stamps and UWS dates.
 */
public interface DateTimeHandler {

	/**
	 * DateTimeHandlerFactory calls this on every getHandler, so it can run many times.
	 */
	void initialize();

	Date addDaysUTC(String date, int noDays);

	String formatDaysUTC(Date date);

	String formatSecondsUTC(Date date);

	String formatMSecondsUTC(Date date);

	Date parseDaysUTC(String date);

	Date parseSecondsUTC(String date);

	Date parseMSecondsUTC(String date);

	Date parseUwsDate(String date) throws ParseException;

	String parseUwsDate(Date date) throws ParseException;

	String parseToSimpleUwsDate(Date date) throws ParseException;

	Date parseToSimpleUwsString(String date) throws IllegalArgumentException;

}
