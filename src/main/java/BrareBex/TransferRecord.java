package BrareBex;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * What was transferred with a message: the data, added in pieces, and the headers.
 */
class TransferRecord
{
  private final ByteArrayOutputStream data = new ByteArrayOutputStream();
  private final Vector headers = new Vector();

  public void addBytes(byte[] bytes)
  {
    data.write(bytes, 0, bytes.length);
  }

  public void addHeaders(Vector added)
  {
    headers.addAll(added);
  }

  public byte[] getData()
  {
    return data.toByteArray();
  }

  public Vector getHeaders()
  {
    return headers;
  }
}
