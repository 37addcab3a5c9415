// Stand-in for the vendor's RNIF (RosettaNet) message component's certificate part (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The certificate settings of an RNIF message part: whether they are in use.
 */
class CertificateSettings extends ComponentSettings
{
  CertificateSettings(Object owner)
  {
  }

  public void setActive(boolean value) { set("Active", value); }

  public void reset() { set("Certificate", ""); }
}
