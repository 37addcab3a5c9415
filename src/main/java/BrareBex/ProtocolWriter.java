package BrareBex;

/**
 * Writes a server's replies to a client in the wire protocol: errors, notices, messages, packets, result sets,
 * commands and column metadata; flush sends what is buffered.
 */
interface ProtocolWriter
{
  void writeError(Object user, int code, String message);

  void flush(String user);

  void writePacket(Object user, byte[] packet, boolean encrypt);

  void writeNotice(Object user, int code, String message);

  void writeMessage(Object user, int code, String message);

  void writeResultSet(String user, byte[] rows, String tables, String labels, String types, boolean[] nulls);

  void writeCommand(String user, String command);

  void writeColumnMetadata(String user, String tables, String labels, int[] cases, String[] schemes, String[] cats, String[] cols);
}
