package BrareBex;

/**
 * Holds the rows of #TEMP tables that an INSERT takes as its input.
 */
public interface TempTableStore {
  /** The rows of the temp table, or null when it has none. */
  ConfigSource[] getRows(String name) throws Exception;

  void drop(String name) throws Exception;
}
