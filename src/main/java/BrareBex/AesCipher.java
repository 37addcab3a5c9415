package BrareBex;

/**
 * The AES cipher component, with its key size and GCM settings.
 */
class AesCipher extends FieldBase
{
  AesCipher(Object owner, Object syncRoot) {
    super(owner, syncRoot, 0);
  }

  public void setKeyBits(int keyBits) {
    this.keyBits = keyBits;
  }

  public void setChainMode(int chainMode) {
    this.chainMode = chainMode;
  }

  public void setAuthenticated(boolean authenticated) {
    this.authenticated = authenticated;
  }

  public void setTagBits(int tagBits) {
    this.tagBits = tagBits;
  }
}
