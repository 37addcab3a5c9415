// Stand-in for the vendor's RNIF (RosettaNet) message component's signature part (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

import java.util.Vector;

/**
 * The signature settings of an RNIF message: the algorithm (kept as its OID), whether a signature is
 * required, and the certificates that sign.
 */
class SigningSettings extends ComponentSettings
{
  private final Vector certificates = new Vector();
  private String algorithm = "";
  private boolean signatureRequired = false;

  SigningSettings(Object parent, Object owner)
  {
  }

  public void setActive(boolean value) { set("Active", value); }

  /** Sets the algorithm by name ("sha-256") or OID. */
  public void setDigestAlgorithm(String name)
  {
    algorithm = AlgorithmOid.nameToOid(name == null ? null : name.toUpperCase());
  }

  public String getSigningAlias() { return algorithm; }

  public void setSigningAlias(String value) { algorithm = value; }

  public boolean isSignatureRequired() { return signatureRequired; }

  public void setSignatureRequired(boolean value) { signatureRequired = value; }

  public Vector getCertificates() { return certificates; }

  public void setPrimaryCertificate(ProtocolCommand certificate) { set("PrimaryCertificate", certificate == null ? "" : certificate.getSubject()); }

  public void setSecondaryCertificate(ProtocolCommand certificate) { set("SecondaryCertificate", certificate == null ? "" : certificate.getSubject()); }

  public void reset()
  {
    signatureRequired = false;
    certificates.clear();
    setDigestAlgorithm("SHA-256");
  }
}
