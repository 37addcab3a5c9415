package BrareBex;

/**
 * SHAKE256 with a 512-bit output.
 */
public class Shake256Digest extends SizeSettings {
  public Shake256Digest() {
    maxKeyLength = 512;
    keyLength = 136;
    blockLength = 256;
    reset();
  }
}
