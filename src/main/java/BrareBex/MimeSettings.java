// Stand-in for the vendor's RNIF (RosettaNet) message component's MIME part (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

import java.util.Base64;
import java.util.Vector;

/**
 * The MIME settings of an RNIF message: its parts, content headers, digest and the values of its service
 * header and document.
 */
class MimeSettings extends ComponentSettings
{
  private final Vector messageParts = new Vector();
  private String contentType = "";
  private String charset = "";
  private String encoding = "";
  private String mimeType = "";
  private String contentId = "";
  private String contentDescription = "";
  private String digestValue = "";

  MimeSettings(Object owner)
  {
  }

  public Vector getMessageParts() { return messageParts; }

  public String getContentType() { return contentType; }

  public String getCharset() { return charset; }

  public String getEncoding() { return encoding; }

  public String getMimeType() { return mimeType; }

  public String getTransferEncoding() { return resolve("TransferEncoding"); }

  public String getContentId() { return contentId; }

  public String getContentDescription() { return contentDescription; }

  public String getMessageId() { return resolve("MessageId"); }

  public String getDigestValue() { return digestValue; }

  public void setContentType(String value) { contentType = value; }

  public void setCharset(String value) { charset = value; }

  public void setEncoding(String value) { encoding = value; }

  public void setMimeType(String value) { mimeType = value; }

  public void setContentId(String value) { contentId = value; }

  public void setContentDescription(String value) { contentDescription = value; }

  /** Sets the base64 digest; with check set, a value that is not base64 is an error. */
  public void setDigestValue(String value, boolean check) throws DriverException
  {
    if (check)
    {
      try
      {
        Base64.getDecoder().decode(value.trim());
      }
      catch (IllegalArgumentException e)
      {
        throw new DriverException(3006, "Invalid digest value: " + DriverException.describe(e));
      }
    }
    digestValue = value;
  }

  public void setCompressionEnabled(boolean value) { set("CompressionEnabled", value); }

  public void setEncryptionCertificateName(String value) { set("EncryptionCertificateName", value); }

  public void setSigningEnabled(boolean value) { set("SigningEnabled", value); }

  public void setSignedText(String value) { set("SignedText", value); }

  public void setBinaryContent(String value) { set("BinaryContent", value); }

  public void setCompressedData(String value) { set("CompressedData", value); }

  public void setLastError(String value) { set("LastError", value); }

  public void setMessageFormat(String value) { set("MessageFormat", value); }

  public void setRequestId(String value) { set("RequestId", value); }

  public void setReceiverId(String value) { set("ReceiverId", value); }

  public void setSenderId(String value) { set("SenderId", value); }

  public void setEnvelopeEnabled(boolean value) { set("EnvelopeEnabled", value); }

  public void setEnvelopeId(String value) { set("EnvelopeId", value); }

  public void setDispositionType(String value) { set("DispositionType", value); }

  public void setPayloadName(String value) { set("PayloadName", value); }

  public void setSourceName(String value) { set("SourceName", value); }

  public void setTargetName(String value) { set("TargetName", value); }

  public void setContentTitle(String value) { set("ContentTitle", value); }

  public void setRnifVersion(int value) { set("RnifVersion", value); }

  public void setDocumentId(String value) { set("DocumentId", value); }

  public void setDocumentType(String value) { set("DocumentType", value); }

  public void setDocumentFormat(String value) { set("DocumentFormat", value); }

  public void setDocumentSize(String value) { set("DocumentSize", value); }

  public void setDocumentName(String value) { set("DocumentName", value); }

  public void setLongFilesEnabled(boolean value) { set("LongFilesEnabled", value); }

  public void setDocumentPath(String value) { set("DocumentPath", value); }

  public void setDocumentHash(String value) { set("DocumentHash", value); }

  public void setDocumentSignature(String value) { set("DocumentSignature", value); }

  public void setDocumentLocation(String value) { set("DocumentLocation", value); }

  public void setDocumentEncoding(String value) { set("DocumentEncoding", value); }

  public void setDocumentMimeType(String value) { set("DocumentMimeType", value); }

  public void setMessageHeader(String value) { set("MessageHeader", value); }

  public void setStoreEnabled(boolean value) { set("StoreEnabled", value); }

  /** Back to an empty message: no content headers, digest, transfer encoding or message id. */
  public void reset()
  {
    contentType = charset = encoding = mimeType = contentId = contentDescription = digestValue = "";
    set("TransferEncoding", "");
    set("MessageId", "");
  }
}
