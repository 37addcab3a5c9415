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
