package BrareBex;

/**
 * Reads and writes a stored value under a lock that keeps other processes out.
 */
interface LockStrategy {
  boolean isAvailable(String data) throws Exception;

  String read(String data) throws Exception;

  void lock(String data, int idleTime) throws Exception;

  void write(String data, String value) throws Exception;

  void unlock(String data) throws Exception;
}
