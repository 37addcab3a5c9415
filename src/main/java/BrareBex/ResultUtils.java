package BrareBex;

import java.util.List;

/**
 * Writes what a write operation reports to its session: the count of rows it changed and the records the API
 * answered with, one committed row each.
 */
public class ResultUtils
{
	public static void setRowsAffected(DatabaseSession session, int count) throws OAuthException {
		session.setValue("@affectedrows", String.valueOf(count));
	}

	public static void setRecords(DatabaseSession session, List<ConfigSource> records) throws OAuthException {
		for (ConfigSource record : records) {
			for (String name : record.names()) {
				session.setValue(name, record.get(name));
			}
			session.commit();
		}
	}
}
