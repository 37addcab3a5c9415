package BrareBex;

/**
 * The MD5 hash followed by the SHA-1 hash of the same data (36 bytes).
 */
public class Md5Sha1Digest extends HashEngine
{
  private HashEngine md5;
  private HashEngine sha1;

  public Md5Sha1Digest() throws CryptoException
  {
    this.md5 = new Md5Digest();
    this.sha1 = new DigestAlgorithm("SHA-1", null);
    this.hashSizeValue = 288;
  }

  @Override
  public void initialize()
  {
    this.md5.reset();
    this.sha1.reset();
  }

  @Override
  protected void hashCore(byte[] data, int offset, int length)
  {
    this.md5.hashCore(data, offset, length);
    this.sha1.hashCore(data, offset, length);
  }

  @Override
  protected byte[] hashFinal()
  {
    byte[] a = this.md5.hashFinal();
    byte[] b = this.sha1.hashFinal();
    byte[] result = new byte[a.length + b.length];
    System.arraycopy(a, 0, result, 0, a.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    Md5Sha1Digest copy = (Md5Sha1Digest)super.clone();
    copy.md5 = (HashEngine)this.md5.clone();
    copy.sha1 = (HashEngine)this.sha1.clone();
    return copy;
  }
}
