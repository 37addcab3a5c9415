// Stand-in for the vendor's session component that SessionWrapper wraps (not rebuilt): it only keeps settings and what it is given; nothing is sent or received.
package BrareBex;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Hashtable;

/**
 * The settings of an embedded session (activity, payload, flags, buffer size, trimming, level, strictness,
 * auto flush, maximum size, retention, commit mode, mode, encoding, name, and the parameters it is given), the
 * certificate it is sent, and the blobs appended to it; its owner reads the settings back by name with resolve.
 * It reports no entries: nothing is received.
 */
class BatchSession extends ComponentSettings
{
  boolean initializing;
  private final Hashtable entries = new Hashtable();
  private final Hashtable blobs = new Hashtable();

  BatchSession(SessionEventListener listener, Object source)
  {
  }

  public void setActive(boolean value) { set("Active", value); }

  public void setPayload(byte[] value) { set("Payload", Base64.getEncoder().encodeToString(value)); }

  public void setFlags(int value) { set("Flags", value); }

  public void setBufferSize(int value) { set("BufferSize", value); }

  public void setTrimming(boolean value) { set("Trimming", value); }

  public void setLevel(int value) { set("Level", value); }

  public void setStrict(boolean value) { set("Strict", value); }

  public void setAutoFlush(boolean value) { set("AutoFlush", value); }

  public void setMaxSize(int value) { set("MaxSize", value); }

  public void setRetain(boolean value) { set("Retain", value); }

  public void setCommitMode(int value) { set("CommitMode", value); }

  public void setMode(int value) { set("Mode", value); }

  public void setEncoding(String value) { set("Encoding", value); }

  public void setName(String value) { set("Name", value); }

  public int getBufferSize() { return Integer.parseInt(resolve("BufferSize")); }

  public boolean isLogging() { return Boolean.parseBoolean(resolve("Logging")); }

  public String getEncoding() { return resolve("Encoding"); }

  public int getTimeout() { return Integer.parseInt(resolve("Timeout")); }

  public int getCommitMode() { return Integer.parseInt(resolve("CommitMode")); }

  public Hashtable getEntries() { return entries; }

  public void submit(ProtocolCommand certificate) { setCertificate(certificate); }

  /** A parameter is a setting like the others: resolve reads it back. */
  public void addParam(String name, String value) { set(name, value); }

  /** Appends length bytes of data from offset to the named blob. */
  public void appendBlob(String name, byte[] data, int offset, int length)
  {
    ByteArrayOutputStream blob = (ByteArrayOutputStream) blobs.get(name);
    if (blob == null)
    {
      blob = new ByteArrayOutputStream();
      blobs.put(name, blob);
    }
    blob.write(data, offset, length);
  }

  public void beginBatch() { set("Batch", true); }

  public void endBatch() { set("Batch", false); }

  /** Drops the blobs and ends a batch; the settings stay. */
  public void reset()
  {
    blobs.clear();
    set("Batch", false);
  }
}
