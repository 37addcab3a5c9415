package BrareBex;

public class Keccak384Digest extends Keccak {
  public Keccak384Digest() {
    this.hashBits = 384;
    this.rateBytes = 104;
    reset();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    Keccak384Digest keccak = new Keccak384Digest();
    copyTo(keccak);
    return keccak;
  }
}
