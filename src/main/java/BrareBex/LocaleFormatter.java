package BrareBex;

import java.util.Locale;

/**
 * Formats column names for a locale ("en_US", "tr-TR", ...): in upper case by that locale's rules, as SQL folds
 * unquoted identifiers.
 */
class LocaleFormatter
{
	private final Locale locale;

	LocaleFormatter(String localeStr)
	{
		this.locale = Locale.forLanguageTag(localeStr.trim().replace('_', '-'));
	}

	String format(String name)
	{
		return (name == null) ? null : name.toUpperCase(locale);
	}
}
