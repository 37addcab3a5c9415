package BrareBex;

/**
 * An operation that writes metadata rows (one committed row each) to the session it is handed.
 */
public interface MetadataQuery extends SessionCommand
{
	String getDescription();

	void init(DatabaseSession context) throws OAuthException;

	default String getName()
	{
		return getClass().getSimpleName();
	}

	default void execute(DatabaseSession session) throws OAuthException
	{
		init(session);
	}
}
