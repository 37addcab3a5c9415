// Stand-in for the vendor's RNIF (RosettaNet) message component's encryption part (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

import java.io.File;

/**
 * The encryption settings of an RNIF message: key file, algorithm, certificate name and the headers of the
 * encrypted part.
 */
class Encryptor extends ComponentSettings
{
  Encryptor(Object owner)
  {
  }

  public void setCompressionEnabled(boolean value) { set("CompressionEnabled", value); }

  /** Sets the key file; with check set, a file that does not exist is an error. */
  public void setKeyPath(String path, boolean check) throws DriverException
  {
    if (check && !new File(path).isFile())
    {
      throw new DriverException(3005, "Key file not found: " + path + ".");
    }
    set("KeyPath", path);
  }

  public void setEncryptionAlgorithm(String value) { set("EncryptionAlgorithm", value); }

  public void setCertificateName(String value) { set("CertificateName", value); }

  public void setTransferEncoding(String value) { set("TransferEncoding", value); }

  public void setContentId(String value) { set("ContentId", value); }

  public void setMessageId(String value) { set("MessageId", value); }

  public void setContentType(String value) { set("ContentType", value); }

  public void setEncryptionEnabled(boolean value) { set("EncryptionEnabled", value); }

  public void setMessageHeader(String value) { set("MessageHeader", value); }

  public void reset()
  {
    set("KeyPath", "");
    set("EncryptionAlgorithm", "3DES");
    set("EncryptionEnabled", false);
  }
}
