package BrareBex;

/**
 * An operation on the API's event-notification messages: run on a session, it deletes the message of the session's
 * EventId.
 */
public interface EventNotificationHandler extends SessionCommand
{
	void deleteEvent(DatabaseSession session) throws EvalException;

	/** The path of the rows in the API's answer ("" when it has none). */
	String getRootPath();

	default String getName() {
		return getClass().getSimpleName();
	}

	default void execute(DatabaseSession session) throws OAuthException {
		deleteEvent(session);
	}
}
