/*
 * JSON reader whose parseString stores the text as key, then advances once.
 */
package BrareBex;

public class JsonReader extends JsonWriter {
  public JsonReader() {
    this(null);
  }

  public JsonReader(JsonHandler redc) {
    super(redc);
  }

  public void parseString(String text) {
    setKey(text);
    next();
  }
}
