package BrareBex;

/**
 * Hash engine whose subclasses hash with update/digest and start over with reset; hashBits is the size
 * of the hash value.
 */
public abstract class DigestBase extends HashEngine
{
  protected int hashBits;

  protected abstract void update(byte[] data, int offset, int length);

  protected abstract byte[] digest();

  @Override
  public abstract void reset();

  @Override
  public void initialize()
  {
    reset();
  }

  @Override
  protected void hashCore(byte[] data, int offset, int length)
  {
    update(data, offset, length);
  }

  @Override
  protected byte[] hashFinal()
  {
    return digest();
  }
}
