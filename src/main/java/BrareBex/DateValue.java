/*
 * Wraps a date in a Calendar with the default time zone and a locale, and parses text by trying
 * several format sources in a fixed order: a provided pattern, the entries of a DateFormatCache,
 * caller patterns, the cache's per-locale formats and finally the cache's own pattern list. A
 * parse counts only when the format consumes the whole text. Formats that succeed in the later
 * steps are passed to the cache's rememberFormat. Comparison and the getters go by year, one-based
 * month and day.
 */
package BrareBex;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>Date value kept in a calendar; values are compared by year, month and day.</p>
 */
public class DateValue
{
	/**
	 * Static, so both public parse overloads share this one cache.
	 */
	private static DateFormatCache registry = new DateFormatCache();

	private Calendar calendar;

	private DateValue(Date datetime, TimeZone timeZone, Locale locale)
	{
		calendar = Calendar.getInstance(timeZone, locale);
		calendar.setTime(datetime);
	}

	public static DateValue parse(String text) throws EvalException
	{
		return parseWithFormats(text, null, null, null, registry);
	}

	public static DateValue parse(String text, String provide) throws EvalException
	{
		return parseWithFormats(text, provide, null, null, registry);
	}

	public static DateValue fromDate(Date date)
	{
		return new DateValue(date, TimeZone.getDefault(), Locale.getDefault());
	}

	public static DateValue now()
	{
		return fromDate(new Date());
	}

	/**
	 * A provided pattern is tried before every other source, and an EvalException is thrown when
	 * all sources fail. The public parse overloads pass null patterns and locale, so the locale
	 * falls back to the default and the caller-pattern step is skipped.
	 */
	static DateValue parseWithFormats(String text, String provide, String[] patterns, Locale locale, DateFormatCache registry) throws EvalException
	{
		DateValue result;
		TimeZone timeZone = TimeZone.getDefault();

		if (locale == null)
		{
			locale = Locale.getDefault();
		}

		// parseWithFormat throws instead of returning null, so if the provided pattern does not
		// parse the text, the later sources are never tried.
		if (!StringUtils.isNullOrEmpty(provide))
		{
			DateFormat format = registry.findFormat(provide);

			if (format == null)
			{
				// With no cached format for the pattern, a new non-lenient format is built from
				// it, and that format is not passed to rememberFormat, unlike the cached one in
				// the branch below.
				if ((result = parseWithFormat(text, createFormat(provide, timeZone, locale), timeZone, locale)) != null)
				{
					return result;
				}
			}
			else if ((result = parseWithFormat(text, format, timeZone, locale)) != null)
			{
				registry.rememberFormat(format);

				return result;
			}
		}

		if ((result = parseWithRegistry(text, registry, timeZone, locale)) != null)
		{
			return result;
		}

		if ((patterns != null && patterns.length > 0) && (result = parseWithPatterns(text, patterns, registry, timeZone, locale)) != null)
		{
			return result;
		}

		if ((result = parseWithCachedFormats(text, registry, timeZone, locale)) != null)
		{
			return result;
		}

		String[] formats = registry.getPatterns();

		if (formats != null && formats.length > 0 && (result = parseWithPatterns(text, formats, registry, timeZone, locale)) != null)
		{
			return result;
		}

		throw new EvalException("", "Error parsing Date value [" + text + "].");
	}

	/**
	 * Either returns a value or throws EvalException; it never returns null.
	 */
	private static DateValue parseWithFormat(String text, DateFormat format, TimeZone timeZone, Locale locale) throws EvalException
	{
		Date datetime = tryParse(text, format);

		if (datetime == null)
		{
			throw new EvalException("", "Error parsing Date value [" + text + "].");
		}

		return new DateValue(datetime, timeZone, locale);
	}

	private static DateValue parseWithRegistry(String text, DateFormatCache registry, TimeZone timeZone, Locale locale)
	{
		DateFormatCache.Entry value;
		Date datetime;

		// Walks the cache's linked entries from first() through next and stops at the first format
		// that parses the whole text.
		for (value = registry.first(); value != null; value = value.next)
		{
			if ((datetime = tryParse(text, value.format)) != null)
			{
				return new DateValue(datetime, timeZone, locale);
			}
		}

		return null;
	}

	private static DateValue parseWithPatterns(String text, String[] patterns, DateFormatCache registry, TimeZone timeZone, Locale locale)
	{
		Date datetime;
		SimpleDateFormat format = null;

		// One SimpleDateFormat is built for the first pattern and reused through applyPattern for
		// the rest, so it keeps the non-lenient setting, time zone and locale from createFormat.
		for (int i = 0; patterns != null && i < patterns.length; i++)
		{
			if (format == null)
			{
				format = createFormat(patterns[i], timeZone, locale);
			}
			else
			{
				format.applyPattern(patterns[i]);
			}

			if ((datetime = tryParse(text, format)) != null)
			{
				// The reused instance is handed to the cache while it holds the pattern that
				// matched.
				registry.rememberFormat(format);

				return new DateValue(datetime, timeZone, locale);
			}
		}

		return null;
	}

	private static DateValue parseWithCachedFormats(String text, DateFormatCache registry, TimeZone timeZone, Locale locale)
	{
		DateFormat format;
		Date datetime;
		ArrayList formats = registry.getFormats(locale);

		for (int i = 0; i < formats.size(); i++)
		{
			format = (DateFormat) formats.get(i);

			if ((datetime = tryParse(text, format)) != null)
			{
				registry.rememberFormat(format);

				return new DateValue(datetime, timeZone, locale);
			}
		}

		return null;
	}

	/**
	 * ParsePosition ends where parsing stopped, and requiring it to reach text.length() rejects
	 * trailing text: "2020-01-05x" with yyyy-MM-dd stops at index 10 of 11 and yields null.
	 */
	private static Date tryParse(String text, DateFormat format)
	{
		ParsePosition pos = new ParsePosition(0);
		Date datetime = format.parse(text, pos);

		if (text.length() != pos.getIndex())
		{
			return null;
		}

		return datetime;
	}

	private static SimpleDateFormat createFormat(String pattern, TimeZone timeZone, Locale locale)
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
		// Non-lenient, so out-of-range fields such as month 13 fail instead of rolling into the
		// next year.
		format.setLenient(false);
		format.setTimeZone(timeZone);

		return format;
	}

	public int getYear()
	{
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth()
	{
		// Calendar.MONTH counts from zero; adding one makes January 1.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay()
	{
		return calendar.get(Calendar.DATE);
	}

	public Date getTime()
	{
		return calendar.getTime();
	}

	/**
	 * Time of day is ignored, so two values on the same date compare 0; for 2021-03-05 against
	 * 2021-04-01 the years tie and 3 < 4 gives -1.
	 */
	public int compareTo(DateValue ds)
	{
		if (getYear() != ds.getYear())
		{
			return getYear() < ds.getYear() ? -1 : 1;
		}

		if (getMonth() != ds.getMonth())
		{
			return getMonth() < ds.getMonth() ? -1 : 1;
		}

		return getDay() < ds.getDay() ? -1 : getDay() == ds.getDay() ? 0 : 1;
	}

	/**
	 * Uses the medium date style of the default locale, whatever locale the value was built with.
	 */
	public String toString()
	{
		return format(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()));
	}

	public String format(DateFormat format)
	{
		return format.format(calendar.getTime());
	}

	public String format(String pattern)
	{
		return format(pattern, Locale.getDefault());
	}

	public String format(String pattern, Locale locale)
	{
		// Formats in the default time zone with a non-lenient SimpleDateFormat built from the
		// pattern.
		return format(createFormat(pattern, TimeZone.getDefault(), locale));
	}
}
