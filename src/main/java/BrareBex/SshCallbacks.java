package BrareBex;

/**
 * Told of the events of an SSH session.
 */
interface SshCallbacks {
  void onInfo(int level, String src);
  void onWarning(int level, String src);
  void onError(int level, String src);
  void onErrorDetail(int level, String src, String data);
  void onBanner(String[] p);
  void onPrompt(String s1, String s2, String s3, String[] ss, boolean pwd);
  void onHostKey(byte[] ss, String s1, String s2, String s3, String s4, String s5, boolean[] bs);
  void onAuthMethod(String method);
  void onInput(byte[] ss);
  void onOutput(byte[] ss);
}
