package BrareBex;

/**
 * Told of the events of an event writer.
 */
public interface LogListener {
  void onBoolean(boolean b);

  void onBooleanArray(boolean[] bs);

  void onIntString(int i, String str);

  void onStringIntString(String ns, int i, String str);

  void onIntStringB(int i, String str);

  void onEvent();

  void onIntStringC(int i, String str);

  void onIntStringString(int i, String str, String s);

  void onBytes(byte[] bs, String s, String str, String test, boolean[] bs1);

  void onKeyword(String keyword);

  void onFlush();

  void onLong(long l, byte[] bs);
}
