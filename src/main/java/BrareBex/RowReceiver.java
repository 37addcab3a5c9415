package BrareBex;

/**
 * Receives the rows of a request, with the key of the page they belong to.
 */
public interface RowReceiver extends InsertOptions
{
  String getKey();
}
