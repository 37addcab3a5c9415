package BrareBex;

/**
Key whose direct key signature is checked before it is trusted.
*/
class TrustedKey extends TrustItem implements Cloneable {
  private SigningKey key;
  private int trustLevel = 1;

  public TrustedKey(SigningKey key) {
    this.key = key;
  }

  public SigningKey getKey() { return key; }

  public void setTrustLevel(int trustLevel) {
    this.trustLevel = trustLevel;
  }

  /**
  Checks the signature unless the key is already at trust level 2 or 4
  */
  public void certify(KeySignature vo) {
    if(trustLevel == 2 ||
       trustLevel == 4)
      return;

    if(!key.verify(vo, vo)) {
      throw new DriverException(119, "Direct Key signature is not valid.");
    }else{
      trustLevel = 2;
    }
  }
}
