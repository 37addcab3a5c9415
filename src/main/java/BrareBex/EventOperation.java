package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * An UPDATE that the API takes as events: the operation is initialized on its session (init), then sendUpdates posts
 * the events. The events the API answers with (json/events) come back through addRow as the records of the update.
 */
public abstract class EventOperation extends PayrollJsonWriter implements SessionCommand, InsertOptions, RecordHandler
{
	protected String contentType = "application/json";
	protected ArrayList<ConfigSource> records = new ArrayList<ConfigSource>();

	public abstract void prepareUpdate() throws OAuthException;

	public abstract void sendUpdates() throws OAuthException;

	public String getName() {
		return getClass().getSimpleName();
	}

	public void execute(DatabaseSession session) throws OAuthException {
		init(session);
		result.setPath("json/events");
		sendUpdates();
	}

	public void addRow(ConfigSource row) throws OAuthException {
		ConfigSource record = new ConfigSource();
		TextUtil.applyProperties(row, record, true);
		addRecord(record);
	}

	/** The body of an event: each column's value at its path under the tag (other:update, other:insert, ...). */
	protected String buildEvent(String tag, Hashtable<String, FilterEntry> columns) throws OAuthException {
		return buildRequestBody(tag, columns);
	}
}
