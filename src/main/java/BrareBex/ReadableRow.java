package BrareBex;

/**
 * A page of rows as the consumer reads it.
 */
public interface ReadableRow
{
  int getRowCount();

  Object getValue(int row, String column);

  void release() throws OAuthException;
}
