package BrareBex;

/**
 * Told of the events of a message parser: the data it reads (code, name, value) and its status.
 */
public interface ParserListener {
   void onData(int code, String name, byte[] value);

   void onStatus(int errorCode);
}
