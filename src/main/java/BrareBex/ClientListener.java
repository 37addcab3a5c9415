package BrareBex;

/**
 * Told of the events of a client session: responses, messages, errors, warnings, prompts, status, entries,
 * files, transfers, keys and text.
 */
public interface ClientListener
{
  void onResponse(int mode, String message);

  void onMessage(String type, int time, String message);

  void onError(int error, String message);

  void onWarning(int impact, String message);

  void onPrompt(String prompt, int timeoutSeconds);

  void onStatus(int num, String text, String description);

  void onEntry(String name, int size, String date, int attr, String hash, int[] percent);

  void onFile(String path, int size, String hash, int accessTime, String version);

  void onTransfer(String path, int size, String hash, int accessTime, String version, int offset, int remaining);

  void onKey(byte[] data, String id, String method, String date, boolean[] indices);

  void onText(String text);
}
