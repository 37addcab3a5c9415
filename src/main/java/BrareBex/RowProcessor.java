package BrareBex;

/**
 * Works on each row before it is written (preProcess), then writes it (flushSession).
 */
public interface RowProcessor
{
  void preProcess(ConfigSource row) throws OAuthException;

  void flushSession(ConfigSource row) throws OAuthException;
}
