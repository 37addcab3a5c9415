package BrareBex;

/**
 * Checks the status values of a response and refuses a forbidden one.
 */
public interface ResponseChecker
{
  void checkForbidden(DatabaseSession session) throws OAuthException;
}
