package esac.archive.absi.modules.cl.vo.gwt.utils.client.date;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.datetime.DateTimeHandlerFactory;

import java.text.ParseException;
import java.util.Date;

/**
 * Static access to the date/time handler of DateTimeHandlerFactory.
 */
public class DateTimeUtils {

	/**
	 * Parses a plain "yyyy-MM-dd" date as UTC.
	 */
	public static Date parseDaysUTC(final String date) {
		return DateTimeHandlerFactory.getHandler().parseDaysUTC(date);
	}

	/**
	 * Date to UWS date text.
	 */
	public static String parseUwsDate(final Date date) throws ParseException {
		return DateTimeHandlerFactory.getHandler().parseUwsDate(date);
	}

}
