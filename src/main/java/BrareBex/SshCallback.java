package BrareBex;

/**
 * Told of the events of an SSH session and its file operations.
 */
interface SshCallback {
  void onHandshake(String host, int port, String banner, int[] status, String[] methods, String[] hostKeyAlgorithms, String[] ciphers);
  void onOptions(String host, int port, boolean[] flags);
  void onFileInfo(String host, String user, String path, int type, long size, String owner, String group, int permissions, long accessTime, long modifyTime, long createTime, int uid, int gid, String link, boolean directory, int[] result);
  void onMakeDirectory(String host, String user, String path, boolean recursive, int[] result);
  void onRemoveDirectory(String host, String user, String path, boolean recursive, int[] result);
  void onMessage(String host, int level, String message);
  void onError(String host, int code, String message);
  void onRename(String host, String user, String source, String target, int[] result);
  void onListEntry(String host, String user, String path, int index, int count, int type, long size, String owner, String group, int permissions, long accessTime, long modifyTime, long createTime, int uid, int gid, String link, String[] attributes, boolean directory, int[] result);
  void onTransferProgress(String host, String user, String path, long transferred, int percent, int[] result);
  void onRemoveFile(String host, String user, String path, boolean force, int[] result);
  void onCopy(String host, String user, String source, String target, int mode, boolean overwrite, int[] result);
  void onTransferDone(String host, String user, String path, long size, boolean success, int[] result);
  void onListing(String host, String user, String path, int count, int[] types, long[] sizes, String[] owners, String[] groups, int[] permissions, long[] accessTimes, long[] modifyTimes, long[] createTimes, int[] uids, int[] gids, String[] names, int[] result);
  void onAuthentication(String host, int status, String user, String message);
  void onCommandOutput(String host, String user, String command, int exitCode, String[] output, int[] result);
  void onFileInfoChanged(String host, String user, String path, int type, long size, String owner, String group, int permissions, long accessTime, long modifyTime, long createTime, int uid, int gid, String link, boolean directory, int[] result);
  void onDisconnect(String host, String reason);
  void onConfiguration(String host, String user, String password, String keyFile, String passphrase, boolean[] options, boolean[] defaults, String[] names, String[] values, String comment);
}
