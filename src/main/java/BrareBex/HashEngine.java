package BrareBex;

/**
 * Base of the hash algorithms: blocks are fed with update, the last one with doFinal, after which
 * getHash returns the hash value and the engine starts over.
 */
public abstract class HashEngine implements Cloneable
{
  protected int hashSizeValue;
  protected byte[] hashValue;

  public abstract void initialize();

  protected abstract void hashCore(byte[] data, int offset, int length);

  protected abstract byte[] hashFinal();

  public void reset()
  {
    this.hashValue = null;
    initialize();
  }

  /**
   * Hashes a block of the input; copies it to output when output is not null.
   */
  public int update(byte[] input, int offset, int length, byte[] output, int outputOffset)
  {
    hashCore(input, offset, length);
    if (output != null) {
      System.arraycopy(input, offset, output, outputOffset, length);
    }
    return length;
  }

  /**
   * Hashes the last block of the input and completes the hash value.
   */
  public byte[] doFinal(byte[] input, int offset, int length)
  {
    hashCore(input, offset, length);
    this.hashValue = hashFinal();
    initialize();
    byte[] copy = new byte[length];
    System.arraycopy(input, offset, copy, 0, length);
    return copy;
  }

  public byte[] getHash()
  {
    if (this.hashValue == null) {
      throw new DriverException("The hash value is not computed yet.");
    }
    return this.hashValue.clone();
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
