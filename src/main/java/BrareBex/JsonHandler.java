package BrareBex;

/**
 * Receives the events of a JSON parse. Element names are the member names,
 * "json" for the document root, "{" and "[" (or "}" and "]") for opening and
 * closing brackets, and an empty name at the end of a scalar array item.
 */
public interface JsonHandler
{
  void onStartDocument();

  void onEndDocument();

  /** Text of a scalar value. */
  void onText(String text);

  /** Ignorable whitespace between tokens. */
  void onKey(String text);

  /** The raw JSON text of a scalar value, as it stands in the input. */
  void onName(String text);

  /** A parse error with its code, fired before the error is thrown. */
  void onNumber(int code, String description);

  void onStartToken(String name);

  void onEndToken(String name);
}
