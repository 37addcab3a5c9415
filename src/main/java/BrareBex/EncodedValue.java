/*
 * Simple value object holding a text, a byte array and a flag. The defaults are an empty string,
 * an empty array and false.
 */
package BrareBex;

public class EncodedValue extends ValueBase
{
  private String text = "";
  private byte[] data = new byte[0];
  private boolean flag = false;

  public EncodedValue() {
  }
  public EncodedValue(String text, byte[] data, boolean flag) {
    this.text = text;
    this.data = data;
    this.flag = flag;
  }

  public String getText() {
    return this.text;
  }

  public byte[] getData() {
    return this.data;
  }

  public boolean isFlag() {
    return this.flag;
  }

  public void setData(byte[] data)
  {
    // Stores the result of ByteUtil.copy, whereas the three-argument constructor stores the given
    // array reference as it is.
    this.data = ByteUtil.copy(data);
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
