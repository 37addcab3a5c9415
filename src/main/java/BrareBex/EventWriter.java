// Stand-in for the vendor's messaging log writer component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded event writer (name, period, capacity, timeout, checksums, tracing) and the
 * certificate it is given; its owner reads them back by name with process.
 */
class EventWriter extends ComponentSettings
{
  boolean disposed;

  EventWriter(LogListener listener, Object source)
  {
  }

  public void setChecksum(boolean value) { set("Checksum", value); }

  public void setTrace(boolean value) { set("Trace", value); }

  public void setPeriod(int value) { set("Period", value); }

  public void setName(String value) { set("Name", value); }

  public void setCapacity(int value) { set("Capacity", value); }

  public void setTimeout(int value) { set("Timeout", value); }

  public void emit(ProtocolCommand certificate) { setCertificate(certificate); }

  public String process(String name) { return resolve(name); }
}
