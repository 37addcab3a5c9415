package BrareBex;

/**
 * Receives the rows that a metadata operation reads (processRow), as the rows of a call.
 */
public interface MetadataCallback extends InsertOptions
{
  void processRow(ConfigSource row) throws OAuthException;

  default void addRow(ConfigSource row) throws OAuthException
  {
    processRow(row);
  }
}
