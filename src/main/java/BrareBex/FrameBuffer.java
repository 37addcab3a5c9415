/*
 * Keccak with 224 hash bits and a 144-byte rate; clone copies the state into a new instance.
 */
package BrareBex;

public class FrameBuffer extends Keccak {
  public FrameBuffer() {
    this.hashBits = 224;
    this.rateBytes = 144;
    reset();
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    FrameBuffer keccak = new FrameBuffer();
    copyTo(keccak);
    return keccak;
  }
}
