package BrareBex;

/**
 * An operation that runs against the session it is handed.
 */
public interface SessionCommand
{
	String getName();

	void execute(DatabaseSession session) throws OAuthException;
}
