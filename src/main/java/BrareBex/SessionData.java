package BrareBex;

import java.util.Hashtable;

/**
 * What a connection keeps between its statements: lists of rows by name (for example LastResultInfo, the
 * outputs of the latest call).
 */
public class SessionData
{
	private final Hashtable<String, ConfigSource[]> rows = new Hashtable<String, ConfigSource[]>();

	public boolean contains(String name)
	{
		return rows.containsKey(name);
	}

	public ConfigSource[] getRows(String name)
	{
		return rows.get(name);
	}
}
