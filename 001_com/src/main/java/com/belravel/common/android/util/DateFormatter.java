/*
 * Supplies shared date patterns and helpers that turn Dates or epoch milliseconds into display
 * text, plus one ISO-8601 parser. Every formatter is a single static SimpleDateFormat reused by
 * all callers, and all except DATE_PARSER_ISO_8601 use the default locale and time zone. The
 * helpers either pick a formatter by a flag or take one from the caller. formatDateToString
 * chooses between a relative phrase and an absolute date from how long ago the time lies, using
 * the three within* threshold checks.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.format.ISODateTimeFormat;

public class DateFormatter {

    /**
     * T and Z are quoted as literals, so a trailing Z is matched as text and not read as a zone
     * offset.
     */
    public static final SimpleDateFormat DATE_PARSER_ISO_8601 = new
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") ;

    static{
        // Without this the literal Z would be read in the device's default zone instead of as UTC.
        DATE_PARSER_ISO_8601.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * DATE_FORMATTER
     * e.g. SEPTEMBER 30, 2030
     */
    public static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMMMMMMMM d',' yyyy");

    /**
     * DATE_FORMATTER_MONTH_SHORT
     * e.g. SEP 30, 2030
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT = new SimpleDateFormat("MMM d',' yyyy");

    /**
     * DATE_FORMATTER_MONTH_SHORT_AUS
     * e.g. 30 Sep 2030
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_AUS = new SimpleDateFormat("d MMM yyyy");

    /**
     * DATE_FORMATTER_MONTH_SHORT_NO_YEAR
     * e.g. SEP 30
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR = new SimpleDateFormat("MMM d");

    /**
     * DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS
     * e.g. 30 SEP
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS = new SimpleDateFormat("d MMM");

    /**
     * DATE_FORMATTER_DOW
     * e.g. Mon, Sep 30, 2030
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW = new SimpleDateFormat("EEE',' MMM d',' yyyy");

    /**
     * DATE_FORMATTER_DOW_AUS
     * e.g. Mon 30 Sep 2030
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_AUS = new SimpleDateFormat("EEE d MMM yyyy");

    /**
     * DATE_FORMATTER_DOW_SHORT
     * e.g. FRI, SEP 9, 2016
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT = new SimpleDateFormat("EEE',' MMM d',' yyyy");

    /**
     * DATE_FORMATTER_DOW_SHORT_NO_YEAR
     * FRI, SEP 9
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d");

    /**
     * DATE_FORMATTER_DOW_MONTH_NO_YEAR
     * e.g. Wed May 29
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_NO_YEAR = new SimpleDateFormat("EEE MMM d");

    /**
     * DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS
     * FRI, 9 SEP
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM");

    /**
     * DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR e.g. MON, SEP 27 9:00 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d h:mm a");
    /**
     * DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS e.g. MON, 27 SEP 9:00 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM h:mm a");
    /**
     * DATE_FORMATTER_NUMERIC
     * M/d/yyyy format
     */
    public static SimpleDateFormat DATE_FORMATTER_NUMERIC = new SimpleDateFormat("M'/'d'/'yyyy");

    /**
     * DATE_FORMATTER_NUMERIC_AUS
     * d/M/yyyy format
     */
    public static SimpleDateFormat DATE_FORMATTER_NUMERIC_AUS = new SimpleDateFormat("d'/'M'/'yyyy");

    /**
     * DATE_FORMATTER_ISO_8601
     * yyyy-MM-dd format
     */
    public static SimpleDateFormat DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy'-'MM'-'dd");

    /**
     * DATE_FORMATTER_MONTH_DAY_ONLY e.g. SEP 4,
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY = new SimpleDateFormat("MMM d,");
    /**
     * DATE_FORMATTER_MONTH_DAY_TIME_SEPARATED e.g. SEP 4, 7:00 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_TIME_SEPARATED = new SimpleDateFormat("MMM d, h:mm a");

    /**
     * DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR e.g. 9/4
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR = new SimpleDateFormat("M'/'d");

    /**
     * DATE_FORMATTER_MONTH_DAY_TIME e.g. SEP 4 - 7:00 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_TIME = new SimpleDateFormat("MMM d - h:mm a");

    /**
     * DATE_FORMATTER_MONTH_DAY_YEAR_TIME e.g. FEB 29, 2016, 7:00 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_YEAR_TIME = new SimpleDateFormat("MMM d, yyyy, h:mm a");

    /**
     * DATE_FORMATTER_DOW_MONTH_DAY_TIME_TZ e.g. SUN 4/4   7:00 PM EST
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME_TZ= new SimpleDateFormat("EEE M'/'d   h':'mm a z");

    /**
     * DATE_FORMATTER_DOW_MONTH_DAY_ONLY_SEPARATOR e.g. SUN 4/4
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_ONLY_SEPARATOR= new SimpleDateFormat("EEE M'/'d");


    /**
     * DATE_FORMATTER_DOW_MM_DAY_ONLY_SEPARATOR e.g. SUN 04/4
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MM_DAY_ONLY_SEPARATOR= new SimpleDateFormat("EEE MM'/'d");

    /**
     * DATE_FORMATTER_DOW_MM_DAY_TIME_TZ e.g. SUN 04/4   7:00 PM EST
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MM_DAY_TIME_TZ= new SimpleDateFormat("EEE MM'/'d   h':'mm a z");

    /**
     * DATE_FORMATTER_DOW_MONTH_DAY_TIME e.g. SATURDAY, OCT 8 | 7:45 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME = new SimpleDateFormat("EEEE, MMM d | h:mm a");

    /**
     * DATE_FORMATTER_DOW_MONTH_DAY_TIME_TWO_LINES e.g. WEDNESDAY, OCT 5 \n 7:45 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME_TWO_LINES = new SimpleDateFormat("EEEE, MMM d \n h:mm a");

    /**
     * DATE_FORMATTER_MONTH_ONLY e.g. SEP
     */
    public static SimpleDateFormat DATE_FORMATTER_MONTH_ONLY = new SimpleDateFormat("MMM");

    /**
     * DATE_FORMATTER_DAY_ONLY e.g. 15
     */
    public static SimpleDateFormat DATE_FORMATTER_DAY_ONLY = new SimpleDateFormat("d");

    /**
     * DATE_FORMATTER_WEEK_TIME_ONLY e.g. MONDAY 7:00 PM
     */
    public static SimpleDateFormat DATE_FORMATTER_WEEK_TIME_ONLY = new SimpleDateFormat("EEEE h:mm a");

    /**
     * Time formatter which shows "5:23 PM"
     */
    public static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("h':'mm a");
    /**
     * Same clock format as TIME_FORMATTER, with the zone name of the default time zone appended
     * after a space.
     */
    public static SimpleDateFormat TIME_FORMATTER_TZ = new SimpleDateFormat("h':'mm a z");

    /**
     * Parses with Joda's no-millisecond ISO pattern rather than DATE_PARSER_ISO_8601, so the text
     * needs a zone offset or Z after the seconds.
     */
    public static Date parseIso8601(String isoDateString) throws ParseException {
        try
        {
            return ISODateTimeFormat.dateTimeNoMillis()
                    .parseDateTime(isoDateString).toDate();
        }
        catch (Exception e)
        {
            // Any failure, including malformed or null text, is rethrown as a checked
            // ParseException, and the -1 offset marks that no error position is known.
            throw new ParseException(e.getMessage(), -1);
        }
    }

    /**
     * Picks the zone-suffixed formatter when showTimeZone is true and the plain clock format
     * otherwise, e.g. "5:23 PM" followed by the zone name versus just "5:23 PM".
     */
    public static String formatTime(Date date, boolean showTimeZone) throws ParseException
    {
        String time;
        if (showTimeZone)
        {
            time = TIME_FORMATTER_TZ.format(date);
        }
        else
        {
            time = TIME_FORMATTER.format(date);
        }

        return time;
    }

	/**
	 * When showDayOfWeek is true the result has the day name and a short month. Otherwise it has
	 * the full month name with the day and year.
	 */
	public static String formatDate(Date date, boolean showDayOfWeek) throws ParseException
	{
		String dateString;
		if (showDayOfWeek)
			dateString = DATE_FORMATTER_DOW.format(date);
		else
			dateString = DATE_FORMATTER.format(date);

		return dateString;
	}


    /**
     * Lets callers pass one of the shared constants or their own formatter, whose own zone and
     * locale then apply.
     */
    public static String formatDate(Date date, SimpleDateFormat dateFormat) throws ParseException
    {


        return dateFormat.format(date);
    }

	/**
	 * millisecs is read as milliseconds since the epoch and shown in the default time zone.
	 */
	public static String formatShortDate(long millisecs) throws ParseException
	{
		return DATE_FORMATTER_DOW_SHORT.format(new Date(millisecs));
	}

	/**
	 * Month and day have no leading zeros, e.g. 9/4/2016.
	 */
	public static String formatNumericDate(Date date) throws ParseException
	{
		return DATE_FORMATTER_NUMERIC.format(date);
	}

	/**
	 * The result keeps the trailing comma from the pattern.
	 */
	public static String formatDateMonthDayOnly(Date date)
	{
		return DATE_FORMATTER_MONTH_DAY_ONLY.format(date);
	}

    /**
     * A new formatter is built on every call, so nothing is shared between calls. An invalid
     * pattern makes the constructor throw IllegalArgumentException.
     */
    public static String formatDateCustom(Date date, String customDateFormat) throws ParseException
    {
        SimpleDateFormat customDateFormatter = new SimpleDateFormat(customDateFormat);
        return customDateFormatter.format(date);
    }

	/**
	 * Returns a relative phrase for times less than 24 hours old and a short absolute date
	 * otherwise. The thresholds are strict, so exactly one hour elapsed falls into the hours
	 * branch.
	 */
	public static String formatDateToString(long dateMilli) throws ParseException
	{
		Date date = new Date(dateMilli);

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);

		// Elapsed time is measured against the device clock at call time. A future dateMilli gives
		// a negative value, which passes the minute test and returns "NOW".
		long elapsed = System.currentTimeMillis() - dateMilli;

		// within a minute
		if (DateFormatter.withinMinute(elapsed))
		{
			return "NOW";
		}
		else if (withinHour(elapsed)) // within the hour
		{
			// Integer division truncates, e.g. 150000 ms elapsed gives 150000 / 60000 = 2, so the
			// result is "2 MINUTES AGO".
			return elapsed / 60000 + " MINUTES AGO";
		}
		else if (within24Hours(elapsed))
		{
			// Truncated the same way, e.g. 5400000 ms (90 minutes) gives 1, which takes the
			// singular form below.
			long hoursAgo = (elapsed / 3600000);
			if (hoursAgo == 1)
				return hoursAgo + " HOUR AGO";
			else
				return hoursAgo + " HOURS AGO";
		}
		else
			return DATE_FORMATTER_MONTH_SHORT.format(date);
	}

	/**
	 * Public, unlike the other two checks, so callers can test the same 24-hour cut-off that
	 * formatDateToString uses.
	 */
	public static boolean within24Hours(long msAgo)
	{
		return msAgo < 86400000; // 24 hours:  60000 * 60 * 24
	}

	private static boolean withinHour(long msAgo)
	{
		return msAgo < 3600000; // an hour: 1 * 60 * 60 * 1000
	}

	private static boolean withinMinute(long msAgo)
	{
		return msAgo < 60000; // a minute: 1 * 60 * 1000
	}

}
