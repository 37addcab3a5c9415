/*
 * Compares an expected and an actual URL by splitting each at the first '?' into a base and a list
 * of '&'-separated parameters, dropping empty parameters and those that start with an ignored
 * prefix, ignoring case. The bases must be equal, the parameter counts must match, and each
 * expected parameter must be found in the actual list, in any order. Each mismatch adds a message
 * to the caller's StringBuilder, and any failure ends with both original URLs.
 */
package BrareBex;

import java.util.ArrayList;

/**
 * <p>Simple URL comparison.</p>
 */
public class UrlComparer
{
	// Global default for the raw field.
	public static boolean defaultRaw = false;

	// Decode parameter strings by default. If false, the whole URLs are decoded before the
	// parameters are split off, so ignored parameters are matched on decoded values.
	private boolean decode = true;
	// Set of parameter name prefixes which may be ignored.
	private String[] ignoredParams = null;
	// When set, parameters are not decoded; only "%20" is replaced by "+".
	private boolean raw = UrlComparer.defaultRaw;

	public UrlComparer setIgnoredParams(String[] ignoredParams)
	{
		this.ignoredParams = ignoredParams;

		return this;
	}

	public boolean compareUrls(String expected, String actual, StringBuilder result) throws EvalException
	{
		boolean passed = true;
		// Keeps the inputs unchanged for the final report, since expected and actual may be
		// replaced by decoded forms.
		String ue = expected;
		String ua = actual;

		// With raw and decode both off, the whole URLs are decoded here; with decode on,
		// parseQuery decodes each parameter and the base separately instead.
		if (!raw && !decode)
		{
			expected = StringUtils.decode(expected);
			actual = StringUtils.decode(actual);
		}

		ArrayList expectedParams = new ArrayList();
		String b1 = parseQuery(expected, expectedParams);
		ArrayList actualParams = new ArrayList();
		String b2 = parseQuery(actual, actualParams);

		// Checks go on after a failure, so each difference is reported in the same call.
		if (!b1.equals(b2))
		{
			passed = false;
			result.append("Base URLs are different.\r\n");
		}

		if (expectedParams.size() != actualParams.size())
		{
			passed = false;
			result.append("Submitted ").append(actualParams.size()).append(" URL parameters but expected ").append(expectedParams.size()).append("\r\n");
		}

		for (String p : (ArrayList<String>) expectedParams)
		{
			if (!actualParams.contains(p))
			{
				passed = false;
				result.append("Parameter ").append(p).append(" not found in submitted URL. Possible matches:\r\n");

				// Candidates are actual parameters with the same text before '=': if "page=2" is
				// missing, an actual "page=3" is listed.
				String t = paramName(p);
				boolean noneFound = true;

				for (String a : (ArrayList<String>) actualParams)
				{
					if (t.equals(paramName(a)))
					{
						noneFound = false;
						result.append("  ").append(a).append("\r\n");
					}
				}

				if (noneFound)
				{
					result.append("  (none found)\r\n");
				}
			}
		}

		if (!passed)
		{
			result.append("\nExpected: ").append(ue).append("\nbut was: ").append(ua).append("\n");
		}

		return passed;
	}

	private boolean isIgnored(String part)
	{
		if (ignoredParams == null)
		{
			return false;
		}

		for (String prefix : ignoredParams)
		{
			// Matching is by prefix, so an ignored "utm" also drops "utm_source=x"; the test runs
			// before parseQuery's own per-parameter decoding.
			if (StringUtils.startsWith(part, prefix, true))
			{
				return true;
			}
		}

		return false;
	}

	private String parseQuery(String query, ArrayList<String> queryArgs) throws EvalException
	{
		int start;

		// Only the first '?' splits, and later ones stay in the query string; with no '?', the
		// whole input is the base and no parameters are added.
		if ((start = query.indexOf('?')) != -1)
		{
			String queryString = query.substring(start + 1);
			query = query.substring(0, start);

			for (String arg : StringUtils.split(queryString, '&'))
			{
				if (!StringUtils.isNullOrEmpty(arg) && !isIgnored(arg))
				{
					String upper = arg;

					// Raw mode keeps the encoding and only turns "%20" into "+", so "a%20b" and
					// "a+b" compare equal.
					if (raw)
					{
						upper = StringUtils.replace(upper, "%20", "+");
					}
					else
					{
						if (decode)
						{
							upper = StringUtils.decode(arg);
						}
					}

					queryArgs.add(upper);
				}
			}
		}

		// The base is decoded only on the per-parameter decoding path; in raw mode it is left as
		// is, and when decode is off it was already decoded with the whole URL.
		if (!raw && decode)
		{
			query = StringUtils.decode(query);
		}

		return query;
	}

	private String paramName(String text)
	{
		int n;

		// Text without '=' counts as a bare name: "flag" yields "flag", and "k=v=w" yields "k".
		if ((n = text.indexOf('=')) == -1)
		{
			return text;
		}

		return text.substring(0, n);
	}
}
