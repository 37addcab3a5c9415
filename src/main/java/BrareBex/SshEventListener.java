package BrareBex;

/**
 * Told of the events of an SSH engine.
 */
interface SshEventListener {
  void onDebug(int debugId, String message);
  void onMessage(String name, int code, String message);
  void onWarning(int warningId, String message);
  void onPrompt(int code, String instruction, String promptName, String user);
  void onPromptAnswer(int errorId, String instruction, String promptName, String user, String answer);
  void onChallenge(int returnCode, String keyName, String instruction);
  void onHostKeys(String[] keys);
  void onAuthRequest(String returnCode, String type, String user, String[] instruction, boolean key);
  void onKeyExchange(byte[] token, String data, String destinationName, String instruction, String name, String code, boolean[] sequenceNum);
  void onBanner(String banner);
  void onHostInfo(int port, String name, String keyName, String langId, String[] languages);
  void onTransfer(int returnCode, String type, String user, String instruction, long signalType, int dataId, byte[] buffer);
}
