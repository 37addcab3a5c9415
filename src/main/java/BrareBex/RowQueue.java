package BrareBex;

/**
 * Buffer of row pages between the thread that reads a response and the result set that consumes it.
 */
public interface RowQueue
{
  ReadableRow fetchRow(int timeoutMilliseconds) throws OAuthException;

  boolean hasRows() throws OAuthException;

  void returnToPool(WritableRow row) throws OAuthException;

  void clear() throws OAuthException;
}
