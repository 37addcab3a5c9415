// Stand-in for the vendor's S/MIME (AS2) component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded S/MIME writer (files and messages, certificate stores and subjects of the signer
 * and recipient, algorithms, MIME and AS2 headers, compression, receipts, proxy, timeout) and the certificate it
 * is given; its owner reads them back by name with transform. Nothing is signed or encrypted from here.
 */
class SmimeComponent extends ComponentSettings
{
  boolean initializing;

  SmimeComponent(ComponentEvents sink, Object owner)
  {
  }

  public void setOverwrite(boolean value) { set("Overwrite", value); }
  public void setInputFile(String value) { set("InputFile", value); }
  public void setDetachedSignature(boolean value) { set("DetachedSignature", value); }
  public void setOutputFile(String value) { set("OutputFile", value); }
  public void setInputMessage(String value) { set("InputMessage", value); }
  public void setOutputMessage(String value) { set("OutputMessage", value); }
  public void setCertificateStore(String value) { set("CertificateStore", value); }
  public void setEncryptionAlgorithm(String value) { set("EncryptionAlgorithm", value); }
  public void setRecipientCertificate(String value) { set("RecipientCertificate", value); }
  public void setRecipientCertificateSubject(String value) { set("RecipientCertificateSubject", value); }
  public void setCertificateStoreType(int value) { set("CertificateStoreType", value); }
  public void setCertificateSubject(String value) { set("CertificateSubject", value); }
  public void setCertificatePassword(String value) { set("CertificatePassword", value); }
  public void setSignerCertificate(String value) { set("SignerCertificate", value); }
  public void setSignerCertificateStore(String value) { set("SignerCertificateStore", value); }
  public void setSignerCertificateSubject(String value) { set("SignerCertificateSubject", value); }
  public void setSignerCertificatePassword(String value) { set("SignerCertificatePassword", value); }
  public void setMessageHeaders(String value) { set("MessageHeaders", value); }
  public void setContentType(String value) { set("ContentType", value); }
  public void setContentTransferEncoding(String value) { set("ContentTransferEncoding", value); }
  public void setContentDisposition(String value) { set("ContentDisposition", value); }
  public void setFrom(String value) { set("From", value); }
  public void setIncludeCertificate(boolean value) { set("IncludeCertificate", value); }
  public void setTo(String value) { set("To", value); }
  public void setSubject(String value) { set("Subject", value); }
  public void setMessageId(String value) { set("MessageId", value); }
  public void setSenderId(String value) { set("SenderId", value); }
  public void setRecipientId(String value) { set("RecipientId", value); }
  public void setReceiptTo(String value) { set("ReceiptTo", value); }
  public void setCompressionAlgorithm(String value) { set("CompressionAlgorithm", value); }
  public void setIncludeChain(boolean value) { set("IncludeChain", value); }
  public void setCompress(boolean value) { set("Compress", value); }
  public void setTextEncoding(String value) { set("TextEncoding", value); }
  public void setLogDirectory(String value) { set("LogDirectory", value); }
  public void setFileName(String value) { set("FileName", value); }
  public void setRequestReceipt(boolean value) { set("RequestReceipt", value); }
  public void setOtherHeaders(String value) { set("OtherHeaders", value); }
  public void setSignatureAlgorithm(String value) { set("SignatureAlgorithm", value); }
  public void setKeySize(int value) { set("KeySize", value); }
  public void setProxyServer(String value) { set("ProxyServer", value); }
  public void setProxyUser(String value) { set("ProxyUser", value); }
  public void setTimeout(int value) { set("Timeout", value); }
  public void setUser(String value) { set("User", value); }
  public void setPassword(String value) { set("Password", value); }
  public void setConfigurationString(String value) { set("ConfigurationString", value); }

  public void process(ProtocolCommand certificate) { setCertificate(certificate); }

  public String transform(String name) { return resolve(name); }
}
