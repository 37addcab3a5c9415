package BrareBex;

/**
 * A server's connection to one client, as the server answers it: errors, notices, messages, commands,
 * result sets and column metadata, and the client's transaction and compression state.
 */
interface ClientChannel
{
  void setInTransaction(boolean b);

  boolean isInTransaction();

  void updateCompressionFlag();

  void sendError(int code, String m);

  void flushResults();

  void writeBytes(byte[] b, boolean encrypt);

  void sendNotice(int code, String m);

  void sendMessage(int code, String m);

  void sendResultSet(byte[] rs, String tables, String labels, String types, boolean[] nulls);

  void sendCommand(String cmd);

  void sendBinaryRows(String tab, byte[] rs, String tables, String labels, String types, boolean[] nulls);

  void sendStatus(String cmd, String s);

  void sendColumnMetadata(String tabName, String tables, String labels, int[] cases, String[] schemes, String[] cats, String[] cols);
}
