/*
 * Builds and configures one RNIF message by forwarding settings to helper components: MIME
 * settings, an encryptor, a signer, signing settings, a compressor and a primary certificate. Many
 * setters pass their value to one or two of these, and many getters read back from mimeSettings or
 * signing. A few flags live in this object: strict mode, headers, timestamps, compression, header
 * text and the CRLF property. The constructor creates the components, activates signing with
 * sha-256, the compressor and the primary certificate, then calls reset. getEncryptedBytes and
 * getSignedText branch on the RNIF version held here, which is range-checked on each read.
 */
package BrareBex;

import java.util.Vector;

public class RnifMessage extends ConfigurableComponent
{
  private Signer signer;

  private Encryptor encryptor;

  private MimeSettings mimeSettings;

  private SigningSettings signing;

  private Compressor compressor;

  private CertificateSettings primaryCert;

  private CertificateSettings secondaryCert;

  private byte[] payload;

  /**
   * Range 0 to 2, enforced by setEncryptionType; reset sets it to 0.
   */
  private int encryptionType;

  private String label;

  private String description;

  private String headerText;

  private boolean strict;

  /**
   * Backs the PrependMessageWithCRLF property handled in resolveProperty.
   */
  private boolean pendingCrlf;

  /**
   * Read only through getRnifVersion, which accepts 0 or 1.
   */
  private int rnifVersion;

  /**
   * Returned by getEncryptedBytes for RNIF version 0.
   */
  private byte[] emptyPayload;

  /**
   * Reported by isCompressed and changed only by setCompressed; setCompressionEnabled leaves it
   * alone.
   */
  private boolean compressionEnabled;

  private boolean includeHeaders;

  private boolean addTimestamp;

  /**
   * getLastError reads this field and reset clears it; setLastError writes to mimeSettings
   * instead.
   */
  private String lastError;

  public RnifMessage(Object adapter)
  {
    super(adapter);
    // Fields get defaults first, then the components are built; encryptionType starts at 2, but
    // the reset below sets it to 0.
    signer=null;
    encryptor=null;
    mimeSettings=null;
    signing=null;
    compressor=null;
    primaryCert=null;
    secondaryCert=null;
    payload=EMPTY_BYTES;
    encryptionType=2;
    label="";
    description="";
    headerText="";
    strict=false;
    pendingCrlf=false;
    rnifVersion=1;
    emptyPayload=EMPTY_BYTES;
    compressionEnabled=true;
    includeHeaders=false;
    addTimestamp=false;
    lastError="";
    mimeSettings=new MimeSettings(adapter);
    encryptor=new Encryptor(adapter);
    signer=new Signer(adapter);
    // Signing starts active with sha-256 as its digest; setDigestAlgorithm can replace it later.
    signing=new SigningSettings(null, adapter);
    signing.setActive(true);
    signing.setDigestAlgorithm("sha-256");
    compressor=new Compressor(null, adapter);
    compressor.setActive(true);
    primaryCert=new CertificateSettings(adapter);
    primaryCert.setActive(true);

    try
    {
      // Exceptions from reset are swallowed so construction does not fail here; a failure part way
      // leaves the later components unreset.
      reset();
    }
    catch (Exception exception)
    {
    }
  }

  public Vector getMessageParts()
  {
    return mimeSettings.getMessageParts();
  }

  public boolean isStrict()
  {
    return strict;
  }

  public void setStrict(boolean i)
  {
    strict=i;
  }

  public boolean isSigningEnabled()
  {
    return signer.isSigningEnabled();
  }

  public void setCompressionEnabled(boolean i)
  {
    // The flag goes to all three components so they stay in step.
    signer.setCompressionEnabled(i);
    mimeSettings.setCompressionEnabled(i);
    encryptor.setCompressionEnabled(i);
  }

  private int getRnifVersion()
  {
    // A version outside 0..1 throws DriverException 3004 before the value is used.
    validateRnifVersion();
    return rnifVersion;
  }

  public boolean isIncludeHeaders()
  {
    return includeHeaders;
  }

  public void setIncludeHeaders(boolean includeHeaders)
  {
    this.includeHeaders=includeHeaders;
  }

  public boolean isAddTimestamp()
  {
    return addTimestamp;
  }

  public void setAddTimestamp(boolean addTimestamp)
  {
    this.addTimestamp=addTimestamp;
  }

  public String getSigningAlias()
  {
    return signing.getSigningAlias();
  }

  public boolean isSignatureRequired()
  {
    return signing.isSignatureRequired();
  }

  public void setSignatureRequired(boolean i)
  {
    signing.setSignatureRequired(i);
  }

  public byte[] getBinaryContent()
  {
    // Never returns null; a null payload reads as EMPTY_BYTES.
    return payload!=null?payload:EMPTY_BYTES;
  }

  public String getContentType()
  {
    return mimeSettings.getContentType();
  }

  public String getCharset()
  {
    return mimeSettings.getCharset();
  }

  public String getEncoding()
  {
    return mimeSettings.getEncoding();
  }

  public String getMimeType()
  {
    return mimeSettings.getMimeType();
  }

  public String getTransferEncoding()
  {
    return mimeSettings.getTransferEncoding();
  }

  public String getContentId()
  {
    return mimeSettings.getContentId();
  }

  public String getContentDescription()
  {
    return mimeSettings.getContentDescription();
  }

  public String getMessageId()
  {
    return mimeSettings.getMessageId();
  }

  public byte[] getEncryptedBytes() throws DriverException
  {
    // Version 0 yields the fixed empty payload; the only other accepted version, 1, asks the
    // compressor.
    if (getRnifVersion()==0)
    {
      return emptyPayload;
    }
    return compressor.getEncryptedBytes();
  }

  public String getSignedText()
  {
    // Only version 1 has signed text; version 0 gets an empty string.
    if (getRnifVersion()==1)
    {
      return compressor.getSignedText();
    }
    return "";
  }

  public String getDigestValue()
  {
    return mimeSettings.getDigestValue();
  }

  public boolean isCompressed()
  {
    return compressionEnabled;
  }

  public String getLastError()
  {
    return lastError;
  }

  public String getHeaderText()
  {
    // Returns the value stored by setHeaderText, trailing separator included.
    return description;
  }

  public void setLabel(String i) throws DriverException
  {
    label=i;
  }

  public void setEncryptionType(int i) throws DriverException
  {
    // Accepts 0, 1 and 2; 3 or -1 throws DriverException 3004 and leaves the current type
    // unchanged.
    if (i<0||i>=3)
    {
      throw new DriverException(3004, "Invalid encryption type value.");
    }
    encryptionType=i;
  }

  public void setSigningAlias(String alias) throws DriverException
  {
    signing.setSigningAlias(alias);
  }

  public void setSigningCertificates(ProtocolCommand cert) throws DriverException
  {
    // Leaves the list holding at most one certificate; null just empties it, which reset relies
    // on.
    signing.getCertificates().clear();

    if (cert!=null)
    {
      signing.getCertificates().addElement(cert);
    }
  }

  public void setPrimaryCertificate(ProtocolCommand cert) throws DriverException
  {
    // A null certificate is allowed and clears the setting; a non-null one must carry a private
    // key or DriverException 10223 is thrown.
    if (cert!=null&&!cert.hasPrivateKey())
    {
      throw new DriverException(10223, "Certificate must have a private key.");
    }
    signing.setPrimaryCertificate(cert);
  }

  public void setSecondaryCertificate(ProtocolCommand cert) throws DriverException
  {
    signing.setSecondaryCertificate(cert);
  }

  public void setDigestAlgorithm(String i)
  {
    signing.setDigestAlgorithm(i);
  }

  public void setKeyStorePath(String i) throws DriverException
  {
    // An empty value is ignored, keeping the signer's current key store path.
    if (!StringUtils.isEmpty(i))
    {
      signer.setKeyStorePath(i, true);
    }
  }

  public void setPassword(String i) throws DriverException
  {
    signer.setPassword(i);
  }

  public void setPrivateKeyPassword(String i) throws DriverException
  {
    signer.setPrivateKeyPassword(i);
  }

  public void setEncryptionKeyPath(String i) throws DriverException
  {
    if (!StringUtils.isEmpty(i))
    {
      encryptor.setKeyPath(i, true);
    }
  }

  public void setEncryptionAlgorithm(String i) throws DriverException
  {
    // Set on both encryptor and signer so encryption and signing use the same algorithm.
    encryptor.setEncryptionAlgorithm(i);
    signer.setEncryptionAlgorithm(i);
  }

  public void setEncryptionCertificateName(String i) throws DriverException
  {
    encryptor.setCertificateName(i);
    // Sent to both the encryptor and the MIME settings, as are content id, content type and the
    // message header.
    mimeSettings.setEncryptionCertificateName(i);
  }

  public void setCharset(String i) throws DriverException
  {
    mimeSettings.setCharset(i);
  }

  public void setEncoding(String i) throws DriverException
  {
    mimeSettings.setEncoding(i);
  }

  public void setMimeType(String i) throws DriverException
  {
    mimeSettings.setMimeType(i);
  }

  public void setTransferEncoding(String i) throws DriverException
  {
    // Forwarded only to the encryptor, as setMessageId is.
    encryptor.setTransferEncoding(i);
  }

  public void setContentId(String i) throws DriverException
  {
    encryptor.setContentId(i);
    mimeSettings.setContentId(i);
  }

  public void setContentDescription(String i) throws DriverException
  {
    mimeSettings.setContentDescription(i);
  }

  public void setMessageId(String i) throws DriverException
  {
    encryptor.setMessageId(i);
  }

  public void setContentType(String i) throws DriverException
  {
    encryptor.setContentType(i);
    mimeSettings.setContentType(i);
  }

  public void setDigestValue(String i) throws DriverException
  {
    // Empty values are ignored.
    if (!StringUtils.isEmpty(i))
    {
      mimeSettings.setDigestValue(i, true);
    }
  }

  public void setEncryptionEnabled(boolean i) throws DriverException
  {
    encryptor.setEncryptionEnabled(i);
  }

  public void setSigningEnabled(boolean i) throws DriverException
  {
    mimeSettings.setSigningEnabled(i);
  }

  public void setSignedText(String i) throws DriverException
  {
    mimeSettings.setSignedText(i);
  }

  public void setBinaryContent(String i) throws DriverException
  {
    mimeSettings.setBinaryContent(i);
  }

  public void setCompressedData(String i) throws DriverException
  {
    mimeSettings.setCompressedData(i);
  }

  public void setLastError(String i) throws DriverException
  {
    mimeSettings.setLastError(i);
  }

  public void setMessageFormat(String i) throws DriverException
  {
    mimeSettings.setMessageFormat(i);
  }

  public void setRequestId(String i) throws DriverException
  {
    mimeSettings.setRequestId(i);
  }

  public void setReceiverId(String i) throws DriverException
  {
    mimeSettings.setReceiverId(i);
  }

  public void setSenderId(String i) throws DriverException
  {
    mimeSettings.setSenderId(i);
  }

  public void setEnvelopeEnabled(boolean i) throws DriverException
  {
    mimeSettings.setEnvelopeEnabled(i);
  }

  public void setEnvelopeId(String i) throws DriverException
  {
    mimeSettings.setEnvelopeId(i);
  }

  public void setDispositionType(String i) throws DriverException
  {
    mimeSettings.setDispositionType(i);
  }

  public void setPayloadName(String i) throws DriverException
  {
    mimeSettings.setPayloadName(i);
  }

  public void setSourceName(String i) throws DriverException
  {
    mimeSettings.setSourceName(i);
  }

  public void setTargetName(String i) throws DriverException
  {
    mimeSettings.setTargetName(i);
  }

  public void setContentTitle(String i) throws DriverException
  {
    mimeSettings.setContentTitle(i);
  }

  public void setRnifVersion(int i) throws DriverException
  {
    // Forwarded to mimeSettings and signer; getEncryptedBytes and getSignedText use the local
    // field instead.
    mimeSettings.setRnifVersion(i);
    signer.setRnifVersion(i);
  }

  public void setDocumentId(String i) throws DriverException
  {
    mimeSettings.setDocumentId(i);
  }

  public void setDocumentType(String i) throws DriverException
  {
    mimeSettings.setDocumentType(i);
  }

  public void setDocumentFormat(String i) throws DriverException
  {
    mimeSettings.setDocumentFormat(i);
  }

  public void setDocumentSize(String i) throws DriverException
  {
    mimeSettings.setDocumentSize(i);
  }

  public void setDocumentName(String i) throws DriverException
  {
    mimeSettings.setDocumentName(i);
  }

  public void setLongFilesEnabled(boolean i) throws DriverException
  {
    mimeSettings.setLongFilesEnabled(i);
  }

  public void setDocumentPath(String i) throws DriverException
  {
    mimeSettings.setDocumentPath(i);
  }

  public void setDocumentHash(String i) throws DriverException
  {
    mimeSettings.setDocumentHash(i);
  }

  public void setDocumentSignature(String i) throws DriverException
  {
    mimeSettings.setDocumentSignature(i);
  }

  public void setDocumentLocation(String i) throws DriverException
  {
    mimeSettings.setDocumentLocation(i);
  }

  public void setDocumentEncoding(String i) throws DriverException
  {
    mimeSettings.setDocumentEncoding(i);
  }

  public void setDocumentMimeType(String i) throws DriverException
  {
    mimeSettings.setDocumentMimeType(i);
  }

  public void setMessageHeader(String i)
  {
    encryptor.setMessageHeader(i);
    mimeSettings.setMessageHeader(i);
  }

  public void setCompressed(boolean i)
  {
    compressionEnabled=i;
  }

  public void setStoreEnabled(boolean i) throws DriverException
  {
    mimeSettings.setStoreEnabled(i);
  }

  //Handles the PrependMessageWithCRLF setting; other settings go to the base class.
  @Override
  protected String resolveProperty(PropertyRequest request)
  {
    // Get requests return "true" or "false"; set requests store the boolean and return an empty
    // string; any other property name goes to the base class.
    if (request.hasName("PrependMessageWithCRLF"))
    {
      if (request.isGet())
      {
        return "" + pendingCrlf;
      }
      pendingCrlf=request.getBoolean();
      return "";
    }

    return super.resolveProperty(request);
  }

  //Appends a trailing separator when the value does not end with one.
  public void setHeaderText(String headerText)
  {
    // For example "out" becomes "out\", while "out/" and "out\" are stored as given; null is
    // stored as null.
    if (headerText!=null&&!headerText.endsWith("/")&&!headerText.endsWith("\\"))
    {
      description=headerText+"\\";
    }
    else
    {
      description=headerText;
    }
  }

  public void reset() throws DriverException
  {
    // The encryption type goes back to 0 first, the components are reset before their certificates
    // are cleared, and the message parts list is emptied after mimeSettings.reset.
    setEncryptionType(0);
    compressor.reset();
    primaryCert.reset();
    signing.reset();
    // Passing null skips the private key check, so these clears cannot fail on certificate
    // content.
    setPrimaryCertificate((ProtocolCommand)null);
    setSecondaryCertificate((ProtocolCommand)null);
    setSigningCertificates((ProtocolCommand)null);
    signer.reset();
    encryptor.reset();
    mimeSettings.reset();
    mimeSettings.getMessageParts().clear();
    lastError="";
  }

  private void validateRnifVersion() throws DriverException
  {
    // Only 0 and 1 are valid.
    if (rnifVersion<0||rnifVersion>=2)
    {
      throw new DriverException(3004, "Invalid RNIF version value.");
    }
  }

  //Service header and routing values of the message, kept with its MIME settings.
  public void setGroupId(String i)
  {
    mimeSettings.set("GroupId", i);
  }

  public void setStandard(String i)
  {
    mimeSettings.set("Standard", i);
  }

  public void setDateStamp(String i)
  {
    mimeSettings.set("DateStamp", i);
  }

  public void setTimeStamp(String i)
  {
    mimeSettings.set("TimeStamp", i);
  }

  public void setFunctionalGroup(String i)
  {
    mimeSettings.set("FunctionalGroup", i);
  }

  public void setApplicationId(String i)
  {
    mimeSettings.set("ApplicationId", i);
  }

  /**
   * Boolean flags go through the same keyed set call as the string values.
   */
  public void setNonRepudiationRequired(boolean i)
  {
    mimeSettings.set("NonRepudiationRequired", i);
  }

  public void setMessageRef(String i)
  {
    mimeSettings.set("MessageRef", i);
  }

  public void setSubject(String i)
  {
    mimeSettings.set("Subject", i);
  }

  public void setAuthor(String i)
  {
    mimeSettings.set("Author", i);
  }

  public void setSecureTransportRequired(boolean i)
  {
    mimeSettings.set("SecureTransportRequired", i);
  }

  public void setRecipient(String i)
  {
    mimeSettings.set("Recipient", i);
  }

  public void setOriginator(String i)
  {
    mimeSettings.set("Originator", i);
  }

  public void setDestination(String i)
  {
    mimeSettings.set("Destination", i);
  }

  public void setPriorityLabel(String i)
  {
    mimeSettings.set("PriorityLabel", i);
  }

  public void setAuthorizationRequired(boolean i)
  {
    mimeSettings.set("AuthorizationRequired", i);
  }

  public void setTrailer(String i)
  {
    mimeSettings.set("Trailer", i);
  }

  public void setReference(String i)
  {
    mimeSettings.set("Reference", i);
  }

  public void setComment(String i)
  {
    mimeSettings.set("Comment", i);
  }

  public void setVersionTag(String i)
  {
    mimeSettings.set("VersionTag", i);
  }

  public void setRoutingCode(String i)
  {
    mimeSettings.set("RoutingCode", i);
  }

  public void setChannelId(String i)
  {
    mimeSettings.set("ChannelId", i);
  }

  public void setProfileId(String i)
  {
    mimeSettings.set("ProfileId", i);
  }

  public void setAgreementId(String i)
  {
    mimeSettings.set("AgreementId", i);
  }

  public void setLocale(String i)
  {
    mimeSettings.set("Locale", i);
  }

  public void setZone(String i)
  {
    mimeSettings.set("Zone", i);
  }

  public void setRegion(String i)
  {
    // As with the other keyed setters, this object keeps no copy; the value lives only in
    // mimeSettings under its key.
    mimeSettings.set("Region", i);
  }
}
