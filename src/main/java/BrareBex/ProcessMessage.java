/*
 * Keeps two records for one message: an RnifMessage of settings built from the info getter, and a
 * TransferRecord holding transferred bytes and headers. Each setter forwards one value to the
 * settings record, while resolveProperty maps property names to reads or writes of that record, of
 * the transfer record, or of a few local fields such as the status code, CRLF flag and response
 * file. appendString parses header text into a Vector and passes it to appendVector, so both
 * header paths end in the transfer record. Progress messages reach the connection only when the
 * constructor was given a MessageSink.
 */
package BrareBex;

import java.util.Vector;

/**
 * Holds the transfer settings of a message and reads or sets them by property name.
 */
public class ProcessMessage extends ConfigurableComponent
{
	/**
	 * Both records are created here, so later setters and property reads can use them without null
	 * checks. A connection that is not a MessageSink is ignored and leaves conn null.
	 */
	public ProcessMessage(Object cxn, Object infoGetter)
  {
    super(infoGetter);

    transferredInfo = new TransferRecord();
    // Built from the same info getter that was handed to the super class above.
    acceptInfo = new RnifMessage(infoGetter);

    if (cxn instanceof MessageSink)
      conn = (MessageSink)cxn;
  }
	
	/**
	 * Returns the name of the configured signature algorithm.
	 * 
	 * @return The algorithm
	 */
	public String getEncodedContent()
	{
	  // The stored signing alias is read as an OID and converted to an algorithm name by
	  // AlgorithmOid.
	  return AlgorithmOid.oidToName(acceptInfo.getSigningAlias());
	}

	/**
	 * Each setter from here down adds no checks of its own and only forwards its argument to the
	 * settings record.
	 */
	public void setSenderId(String senderID) throws DriverException
  {
    acceptInfo.setLabel(senderID);
  }

	public void setRecipientId(String receiverID) throws DriverException
  {
	  acceptInfo.setSigningAlias(receiverID);
  }

	public void setDocumentType(String docType) throws DriverException
  {
	  acceptInfo.setKeyStorePath(docType);
  }

	public void setDocumentVersion(String docVers) throws DriverException
  {
	  acceptInfo.setPassword(docVers);
  }

	public void setControlNumber(String cntrlNum) throws DriverException
  {
	  acceptInfo.setPrivateKeyPassword(cntrlNum);
  }

	public void setContentType(String contentType) throws DriverException
  {
	  acceptInfo.setEncryptionKeyPath(contentType);
  }

	public void setCharset(String encoding) throws DriverException
  {
	  acceptInfo.setEncryptionAlgorithm(encoding);
  }

	public void setDocumentName(String docName) throws DriverException
  {
	  acceptInfo.setEncryptionCertificateName(docName);
  }

	public void setGroupId(String groupId) throws DriverException
  {
	  acceptInfo.setGroupId(groupId);
  }

	public void setStandard(String standard) throws DriverException
  {
	  acceptInfo.setStandard(standard);
  }

	public void setDateStamp(String date) throws DriverException
  {
	  acceptInfo.setDateStamp(date);
  }

	public void setTimeStamp(String time) throws DriverException
  {
	  acceptInfo.setTimeStamp(time);
  }

	public void setIncludeHeaders(boolean includeHdrs) throws DriverException
  {
    acceptInfo.setIncludeHeaders(includeHdrs);
  }

	public void setFunctionalGroup(String functionalGroup) throws DriverException
  {
	  acceptInfo.setFunctionalGroup(functionalGroup);
  }

	public void setApplicationId(String appId) throws DriverException
  {
	  acceptInfo.setApplicationId(appId);
  }

	public void setNonRepudiationRequired(boolean required) throws DriverException
  {
	  acceptInfo.setNonRepudiationRequired(required);
  }

	public void setMessageRef(String msgId) throws DriverException
  {
	  acceptInfo.setMessageRef(msgId);
  }

	public void setSubject(String subject) throws DriverException
  {
	  acceptInfo.setSubject(subject);
  }

	public void setAuthor(String author) throws DriverException
  {
	  acceptInfo.setAuthor(author);
  }

	public void setSecureTransportRequired(boolean required) throws DriverException
  {
	  acceptInfo.setSecureTransportRequired(required);
  }

	public void setRecipient(String to) throws DriverException
  {
	  acceptInfo.setRecipient(to);
  }

	public void setOriginator(String from) throws DriverException
  {
	  acceptInfo.setOriginator(from);
  }

	public void setDestination(String destAddr) throws DriverException
  {
    acceptInfo.setDestination(destAddr);
  }

	public void setPriorityLabel(String origAddr) throws DriverException
  {
    acceptInfo.setPriorityLabel(origAddr);
  }

	public void setAuthorizationRequired(boolean required) throws DriverException
  {
	  acceptInfo.setAuthorizationRequired(required);
  }

	public void setTrailer(String trailer) throws DriverException
  {
	  acceptInfo.setTrailer(trailer);

  }

	public void setReference(String reference) throws DriverException
  {
	  acceptInfo.setReference(reference);
  }

	public void setComment(String comment) throws DriverException
  {
	  acceptInfo.setComment(comment);
  }

	public void setVersionTag(String version) throws DriverException
  {
	  acceptInfo.setVersionTag(version);
  }

	public void setRoutingCode(String routingCode) throws DriverException
  {
	  acceptInfo.setRoutingCode(routingCode);
  }

	public void setChannelId(String channelId) throws DriverException
  {
	  acceptInfo.setChannelId(channelId);
  }

	public void setRetryCount(int retries) throws DriverException
  {
	  acceptInfo.setRnifVersion(retries);
  }

  public void setSourceName(String sourceName) throws DriverException
  {
    acceptInfo.setSourceName(sourceName);
  }

  public void setTargetName(String targetName) throws DriverException
  {
    acceptInfo.setTargetName(targetName);
  }

  public void setProfileId(String profileId) throws DriverException
  {
    acceptInfo.setProfileId(profileId);
  }

  public void setAgreementId(String agreementId) throws DriverException
  {
    acceptInfo.setAgreementId(agreementId);
  }

  public void setCompressed(boolean isCompressed) throws DriverException
  {
    acceptInfo.setCompressed(isCompressed);
  }

  public void setLocale(String locale) throws DriverException
  {
    acceptInfo.setLocale(locale);
  }

  public void setZone(String zone) throws DriverException
  {
    acceptInfo.setZone(zone);
  }

  public void setRegion(String region) throws DriverException
  {
    acceptInfo.setRegion(region);
  }

  /**
   * Adds raw bytes to the transferred data.
   * 
   * @param overrideVal
   *          The bytes to add.
   */
  public void appendBytes(byte[] overrideVal)
  {
    // Only the transfer record changes; the settings record is not touched.
    transferredInfo.addBytes(overrideVal);
  }

  /**
   * Appends a vector of headers to the header set.  Also used by the
   * {@link #appendString(String)} method.
   * 
   * @param mimeHeader The Vector to which headers have been added.
   */
  public void appendVector(Vector mimeHeader)
  {
    transferredInfo.addHeaders(mimeHeader);
  }

  /**
   * Parses a header string and appends the resulting headers.
   * 
   * @param hdrString
   *          A String containing the headers
   */
  public void appendString(String hdrString)
  {
    // A new Vector per call means each header string is parsed on its own before being merged into
    // the transfer record.
    Vector headers = new Vector();
    HeaderBlock.parse(headers, hdrString);
    // Routing through appendVector keeps a single point where headers enter the transfer record.
    appendVector(headers);
  }
  
  /**
   * Reads or sets the named property; unknown names are passed to the super class.
   */
  @Override
  protected String resolveProperty(PropertyRequest opts) throws DriverException
  {
    // Names are tested in order. A get returns at once, while a set that matches a name stores the
    // value and falls through to the final return of an empty string. A name that matches nothing
    // goes to the super class.
    if (opts.is("AttachmentOutputPath"))
    {
      if (opts.isGet())
        return acceptInfo.getHeaderText();

      acceptInfo.setHeaderText(opts.getValue());
    }
    else
    if (opts.is("MessageDigest") && opts.isGet())
      return ByteConverter.toText(digest);
    else
    if (opts.is("SignatureAlgorithm"))
    {
      if (opts.isGet())
        return getEncodedContent();
      acceptInfo.setDigestAlgorithm(opts.getValue());
    }
    else
    if (opts.is("NormalizeCRLF"))
    {
      // Example: with the default false a get returns "false"; after a set whose value getBoolean
      // reads as true, later gets return "true".
      if (opts.isGet())
        return "" + normalizeCrlf;
      normalizeCrlf = opts.getBoolean();
    }
    else
    if (opts.is("ContentIdWithBrackets"))
    {
      if (opts.isGet())
        return "" + acceptInfo.isStrict();
      acceptInfo.setStrict(opts.getBoolean());
    }
    else
    if (opts.is("IncludePrologueAndDTD"))
    {
      if (opts.isGet())
        return "" + acceptInfo.isSigningEnabled();
      acceptInfo.setCompressionEnabled(opts.getBoolean());
    }
    else
    if (opts.is("TransferredHeaders"))
    {
      // Unlike MessageDigest, a set for TransferredHeaders or TransferredData matches the name
      // here, stores nothing, and returns an empty string without reaching the super class.
      if (opts.isGet())
        return transferredInfo.getHeaders().toString();
    }
    else
    if (opts.is("TransferredData"))
    {
      if (opts.isGet())
        return ByteConverter.toText(transferredInfo.getData());
    }
    else
    if (opts.is("HTTPStatusCode"))
    {
      // Starts at 200 until a set stores the value converted by getInt.
      if (opts.isGet())
        return "" + statusCode;
      statusCode = opts.getInt();
    }
    else
    if (opts.is("GlobalProcessCode"))
    {
      if (opts.isGet())
        return acceptInfo.getMessageId();
      acceptInfo.setMessageId(opts.getValue());
    }
    else
    if (opts.is("FromPartnerClassificationCode"))
    {
      if (opts.isGet())
        return acceptInfo.getContentDescription();
      acceptInfo.setContentDescription(opts.getValue());
    }
    else
    if (opts.is("ToPartnerClassificationCode"))
    {
      if (opts.isGet())
        return acceptInfo.getContentType();
      acceptInfo.setContentType(opts.getValue());
    }
    else
    if (opts.is("TransactionCode"))
    {
      if (opts.isGet())
        return acceptInfo.getCharset();
      acceptInfo.setCharset(opts.getValue());
    }
    else
    if (opts.is("TransactionId"))
    {
      if (opts.isGet())
        return acceptInfo.getEncoding();
      acceptInfo.setEncoding(opts.getValue());
    }
    else
    if (opts.is("ExpectedVersion"))
    {
      // Starts at 0 and is held only in this object, not in either record.
      if (opts.isGet())
        return "" + expectedVersion;
      expectedVersion = opts.getInt();
    }
    else
    if (opts.is("AllowDifferentContentType"))
    {
      if (opts.isGet())
        return "" + acceptInfo.isCompressed();
      acceptInfo.setCompressed(opts.getBoolean());
    }
    else
    if (opts.is("RequireEncryption"))
    {
      if (opts.isGet())
        return "" + acceptInfo.isIncludeHeaders();
      acceptInfo.setIncludeHeaders(opts.getBoolean());
    }
    else
    if (opts.is("RequireSignature"))
    {
      if (opts.isGet())
        return "" + acceptInfo.isAddTimestamp();
      acceptInfo.setAddTimestamp(opts.getBoolean());
    }
    else
    if (opts.is("responseToFile"))
    {
      // Starts as an empty string, so a get before any set returns "".
      if (opts.isGet())
        return "" + responseFile;
      responseFile = opts.getValue();
    }
    else
    if (opts.is("ParsedServiceHeader"))
    {
      // If the record returns null here, string concatenation yields the text "null" rather than
      // an empty string.
      if (opts.isGet())
        return "" + acceptInfo.getLastError();
      // A set for this name stores nothing and returns an empty string.
      return "";
    }
    else
    if (opts.is("AttachmentFilename") && opts.isGet())
    {
      // The key selects an entry in the record's message parts; the entry is cast to
      // EdiAttachment.
      EdiAttachment s = (EdiAttachment)acceptInfo.getMessageParts().get(opts.getKey());
      // A missing entry yields an empty string instead of null. A set for this name reaches the
      // super class.
      return s == null ? "" : s.getFileName();
    }
    else
      return super.resolveProperty(opts);

    // Reached only by set requests that matched one of the names above.
    return "";
  }
  
  @Override
	public void onMessage(int phase, String details)
  {
    // Without a MessageSink the message is dropped with no error.
    if (conn != null)
      conn.message(phase, details);
  }

  /**
   * Exposed through the HTTPStatusCode property.
   */
  private int statusCode = 200;
  private boolean normalizeCrlf = false;
  /**
   * Replaced in the constructor before any method can use it.
   */
  private TransferRecord transferredInfo = null;
  private boolean pending = false;
  /**
   * Replaced in the constructor; the setters and most property names read or write this record.
   */
  private RnifMessage acceptInfo = null;
  private String responseFile = "";
  private int expectedVersion = 0;
  private int priority = 0;
  private int mode = 1;
  private MessageSink conn = null;
  /**
   * Starts as the shared empty array and is read through the MessageDigest property.
   */
  private byte[] digest = ProcessMessage.EMPTY_BYTES;
}
