package BrareBex;

import java.util.Hashtable;

/**
 * Parsing of connection settings.
 */
public class ConfigParser
{
    /**
     * Parses a connection string "Prop=Value;Prop='Value;with;semicolons';..." into a table of
     * property names and values. A value may be quoted with ' or "; a doubled quote inside stands for one.
     */
    public static Hashtable<String, String> parse(String connectionString) throws Exception
    {
        Hashtable<String, String> result = new Hashtable<String, String>();
        String text = connectionString == null ? "" : connectionString;
        int i = 0;
        while (i < text.length())
        {
            int eq = text.indexOf('=', i);
            int semi = text.indexOf(';', i);
            if (eq < 0 || (semi >= 0 && semi < eq))
            {
                String rest = (semi < 0 ? text.substring(i) : text.substring(i, semi)).trim();
                if (rest.length() > 0)
                {
                    throw ConnectionHelper.createException(LicenseExceptions.localize(
                        "Invalid connection string: '{0}' has no value.", rest));
                }
                i = semi < 0 ? text.length() : semi + 1;
                continue;
            }
            String name = text.substring(i, eq).trim();
            StringBuilder value = new StringBuilder();
            i = eq + 1;
            while (i < text.length() && text.charAt(i) == ' ')
            {
                i++;
            }
            if (i < text.length() && (text.charAt(i) == '\'' || text.charAt(i) == '"'))
            {
                char quote = text.charAt(i++);
                for (;; i++)
                {
                    if (i >= text.length())
                    {
                        throw ConnectionHelper.createException(LicenseExceptions.localize(
                            "Invalid connection string: the value of '{0}' has no closing quote.", name));
                    }
                    if (text.charAt(i) == quote)
                    {
                        if (i + 1 < text.length() && text.charAt(i + 1) == quote)
                        {
                            i++;
                        }
                        else
                        {
                            i++;
                            break;
                        }
                    }
                    value.append(text.charAt(i));
                }
                semi = text.indexOf(';', i);
                if ((semi < 0 ? text.substring(i) : text.substring(i, semi)).trim().length() > 0)
                {
                    throw ConnectionHelper.createException(LicenseExceptions.localize(
                        "Invalid connection string: unexpected text after the value of '{0}'.", name));
                }
            }
            else
            {
                semi = text.indexOf(';', i);
                value.append((semi < 0 ? text.substring(i) : text.substring(i, semi)).trim());
            }
            i = semi < 0 ? text.length() : semi + 1;
            if (name.length() > 0)
            {
                result.put(name, value.toString());
            }
        }
        return result;
    }
}
