package BrareBex;

/**
 * Receives the rows that an operation called through a session writes.
 */
public interface InsertOptions
{
	void addRow(ConfigSource row) throws OAuthException;
}
