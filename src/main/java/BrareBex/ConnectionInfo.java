package BrareBex;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The settings of a connection: the properties of its connection string ("Prop=Value;...") and of the
 * Properties given with it; names are compared without regard to case.
 */
public class ConnectionInfo
{
    private final Map<String, String> settings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Reads the Properties, then the connection string, whose values win.
     */
    public ConnectionInfo(String connectionString, Properties info)
        throws Exception
    {
        if (info != null)
        {
            for (String name : info.stringPropertyNames())
            {
                settings.put(name.trim(), info.getProperty(name));
            }
        }
        settings.putAll(ConfigParser.parse(connectionString));
        if (!settings.isEmpty())
        {
            // the ADP properties the user did not set take their defaults
            for (Map.Entry<String, String> d : ConfigParser.parse(ConnectionStringBuilder.buildConnectionString("")).entrySet())
            {
                settings.putIfAbsent(d.getKey(), d.getValue());
            }
        }
    }

    public Map<String, String> getSettings()
    {
        return settings;
    }

    public boolean isEmpty()
    {
        return settings.isEmpty();
    }
}
