/*
 * Holds the state for a crypto stream operation: a provider, two key formatters, several data
 * buffers, the round count and byte counters. Settings arrive as named config properties; a query
 * returns the current value as a string, and any other call stores the new value. The constructor
 * sets defaults and then calls resetState, which returns buffers, counters and flags to their
 * start values. Error results are passed on to an optional listener.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

public class CryptoStream extends CryptoComponent
{
  private CryptoProvider provider;
  private KeyFormatter keyFormatter = new KeyFormatter();
  private KeyFormatter valueFormatter = new KeyFormatter();
  private DataBuffer inputBuffer = new DataBuffer();
  private DataBuffer outputBuffer = new DataBuffer();
  private int rounds;
  private boolean finalFlag;
  private ProtocolCommand firstHandler = null;
  private ProtocolCommand secondHandler = null;
  private MessageHandler errorListener = null;
  protected InputStream input = null;
  protected DataBuffer buffer = new DataBuffer();
  protected SecretBuffer keyBuffer = new SecretBuffer();
  private long bytesIn;
  private long bytesOut;
  private int keySize;
  private int hashFormat;
  private boolean closeAfter = false;
  private boolean closeAfterProcessing;

  /**
   * The listener is kept only if it is a MessageHandler; any other object, including null, leaves
   * errorListener null. resetState must run after the provider is created because it calls
   * provider.reset().
   */
  public CryptoStream(Object listener, Object owner)
  {
    super(owner);
    if ((listener instanceof MessageHandler)) {
      this.errorListener = ((MessageHandler)listener);
    }

    this.keySize = 1024;
    this.hashFormat = 0;
    this.closeAfterProcessing = true;
    this.provider = new CryptoProvider();
    resetState();
  }

  /**
   * Drops the current input, clears the key and password buffers, then loads data into
   * outputBuffer.
   */
  public void resetWith(byte[] data) {
    this.input = null;
    this.keyBuffer.clear();
    this.buffer.clear();
    this.outputBuffer.setBytes(data);
  }

  public void appendInput(byte[] data) {
    this.inputBuffer.setBytes(data);
  }

  public void setRounds(int rounds)
  {
    this.rounds = rounds;
  }

  /**
   * outputBuffer is cleared before the nonce is stored, so no earlier output survives a new nonce.
   * setPassword clears it in the same way.
   */
  public void setNonce(byte[] nonce)
  {
    this.outputBuffer.clear();
    this.keyBuffer.setBytes(nonce);
  }

  public void setPassword(String password) {
    this.outputBuffer.clear();
    this.buffer.setString(password);
  }

  public void setFinalFlag(boolean finalFlag)
  {
    this.finalFlag = finalFlag;
  }

  /**
   * Handles the property names known here and passes any other name to the superclass. Each branch
   * returns early for a query; a set falls through and returns "". ExchangeAlgorithm and
   * SignatureAlgorithm only answer queries.
   */
  @Override
  protected String applyConfigProperty(ConfigProperty property)
    throws DriverException
  {
    if (property.matchesName("ExchangeAlgorithm")) {
      if (property.isQuery()) {
        return "";
      }
    } else if (property.matchesName("KeySize")) {
      if (property.isQuery()) {
        return "" + this.keySize;
      }
      this.keySize = property.getIntValue();
    } else if (property.matchesName("SignatureAlgorithm")) {
      if (property.isQuery()) {
        return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
      }
    } else if (property.matchesName("CloseInputStreamAfterProcessing")) {
      if (property.isQuery()) {
        return "" + this.closeAfterProcessing;
      }
      this.closeAfterProcessing = property.getBooleanValue();
    } else if (property.matchesName("KeyFormat")) {
      if (property.isQuery()) {
        return "" + this.keyFormatter.getFormat();
      }
      // Both formatters get the same format, but a query reads it back from keyFormatter alone.
      this.keyFormatter.setFormat(property.getIntValue());
      this.valueFormatter.setFormat(property.getIntValue());
    } else if (property.matchesName("UseFIPSCompliantAPI")) {
      if (property.isQuery()) {
        return super.applyConfigProperty(property);
      }
      // a new provider is only needed when the FIPS setting actually changes
      if (this.useFipsCompliantApi != property.getBooleanValue()) {
        super.applyConfigProperty(property);
        this.provider = new CryptoProvider();
      }
    }
    else if (property.matchesName("HashSignatureFormat")) {
      if (property.isQuery()) {
        return "" + this.hashFormat;
      }
      this.hashFormat = property.getIntValue();
    }
    else {
      return super.applyConfigProperty(property);
    }

    return "";
  }

  /**
   * Restores the start state: the provider and formatters are reset, all four buffers are cleared,
   * the input may be closed, rounds goes back to 2, and bytesIn, bytesOut and finalFlag go back to
   * zero and false.
   */
  protected void resetState() throws DriverException {
    this.provider.reset();
    this.keyFormatter.reset();
    this.valueFormatter.reset();
    this.outputBuffer.clear();
    this.inputBuffer.clear();
    this.keyBuffer.clear();
    this.buffer.clear();
    closeInput();
    this.rounds = 2;
    this.bytesIn = (this.bytesOut = 0L);
    this.finalFlag = false;
  }

  /**
   * Closes and forgets the input only when closeAfter is set and an input exists. An IOException
   * from close is turned into DriverException code 304.
   */
  private void closeInput() {
    try {
      if ((this.closeAfter) && (this.input != null)) {
        this.input.close();
        this.input = null;
      }
    }
    catch (IOException exception) {
      throw new DriverException(304, "Error writing data.");
    }
  }

  /**
   * With no listener, the error is silently ignored.
   */
  @Override
  public void onErrorResult(int code, String message)
  {
    if (this.errorListener != null)
      this.errorListener.handle(code, message);
  }
}
