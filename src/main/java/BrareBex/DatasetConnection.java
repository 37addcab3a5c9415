package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A connection to a named dataset held in memory: its sessions run readers (JsonBase, RsbXmlBase) on plain
 * records, and the records that a session commits are added to the dataset's rows.
 */
public class DatasetConnection
{
	protected String datasetName = "";
	protected String url;
	protected ConnectionOptions options;
	protected int locking;
	private final Vector<ConfigSource> rows = new Vector<ConfigSource>();

	public DatasetConnection() throws EvalException
	{
	}

	public DatasetConnection(String datasetName, String url, ConnectionOptions options, int locking) throws EvalException
	{
		if (TextUtil.isEmpty(datasetName))
			throw new EvalException("dataset", "The dataset name must be specified.");
		this.datasetName = datasetName;
		this.url = url;
		this.options = options;
		this.locking = locking;
	}

	/** A session over this dataset: a commit adds the header record to the dataset's rows and starts a new one. */
	public DatabaseSession createSession()
	{
		return new DatabaseSessionImpl(new ScriptContext(datasetName, new Hashtable<String, Class>(), new Hashtable<String, Object>(),
			new RowCursor(), new RowCursor(), null))
		{
			private ConfigSource headers = new ConfigSource();

			@Override
			public ConfigSource getHeaders() { return headers; }

			@Override
			public ConfigSource getRecord() { return new ConfigSource(); }

			@Override
			public void commit() throws OAuthException
			{
				rows.add(headers);
				headers = new ConfigSource();
			}
		};
	}

	public Vector<ConfigSource> getRows()
	{
		return rows;
	}
}
