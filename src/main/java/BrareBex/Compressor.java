// Stand-in for the vendor's RNIF (RosettaNet) message component's packing part (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The packed content of an RNIF message: its encrypted bytes (RNIF 2.0) or signed text (RNIF 1.1).
 */
class Compressor extends ComponentSettings
{
  private byte[] encryptedBytes = new byte[0];
  private String signedText = "";

  Compressor(Object parent, Object owner)
  {
  }

  public void setActive(boolean value) { set("Active", value); }

  public byte[] getEncryptedBytes() { return encryptedBytes; }

  public String getSignedText() { return signedText; }

  public void reset()
  {
    encryptedBytes = new byte[0];
    signedText = "";
  }
}
