package BrareBex;

/**
 * Told of the events of an event validator.
 */
public interface ValidatorListener {
  void onError(int code, String description);

  void onRecord(String name, String type, String value, String[] fields);

  void onMessage(String message);
}
