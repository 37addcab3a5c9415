/*
 * ZipFileBase subclass that sets mode 1 after base construction.
 */
package BrareBex;

public class ZipFileWrapper extends ZipFileBase
{
  public ZipFileWrapper(Object source, Object data)
  {
    super(source, data);
    setMode(1);
  }
}
