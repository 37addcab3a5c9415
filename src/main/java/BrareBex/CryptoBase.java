/*
 * Holds process-wide crypto and security settings, per-thread interrupt flags and common byte
 * constants, plus per-instance state: a lock, charset state, stored errors and flag bits.
 * applyConfigProperty reads or changes these settings by name, returning the current value as text
 * for a query and "" after a set. Errors are recorded with setLastException and raised later by
 * throwPendingException under the same lock, so the lock must be set before either is used, which
 * the constructor does first.
 */
package BrareBex;

import java.io.File;
import java.security.Security;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadFactory;

public class CryptoBase
{
  /**
   * Set only by the static initializer, from the java.vm.name property.
   */
  private static boolean dalvikRuntime = false;
  /**
   * Per-thread switch, false by default, that makes throwPendingException check
   * javaThreadInterrupted.
   */
  public static ThreadLocal<Boolean> detectThreadInterrupt = new ThreadLocal()
  {
    protected Boolean defaultValue()
    {
      return Boolean.FALSE;
    }
    
    protected Object initialValue()
    {
      return defaultValue();
    }
  };
  /**
   * Per-thread flag that throwPendingException reports once and then clears. Setting
   * DetectThreadInterrupt also resets it.
   */
  public static ThreadLocal<Boolean> javaThreadInterrupted = new ThreadLocal()
  {
    protected Boolean defaultValue()
    {
      return Boolean.FALSE;
    }
    
    protected Object initialValue()
    {
      return defaultValue();
    }
  };
  public static final byte[] emptyBytes = new byte[0];
  public static final char[] emptyChars = new char[0];
  public static final Date epochDate = new Date(0L);
  public static final byte[] crByte = new byte[1];
  public static final byte[] lfByte = new byte[1];
  public static final byte[] crlfBytes = new byte[2];
  public static final byte[] doubleCrlfBytes = new byte[4];
  public static final String lineSeparator;
  public static final byte[] lineSeparatorBytes;
  public static final String fileSeparator;
  /**
   * Defaults to true, but the static initializer turns it off on Dalvik.
   */
  public static boolean usePlatformSecurityApi = true;
  /**
   * 0 for neither choice, 1 after UsePlatformCryptoAPI is set true, 2 after UseInternalCryptoAPI
   * is set true. Setting either option false resets it to 0, even if the other mode was active.
   * For example, mode 2 followed by UsePlatformCryptoAPI=false gives 0.
   */
  public static int platformCryptoMode = 0;
  public static ThreadFactory threadFactory;
  public static boolean useFipsCompliantApi;
  public static boolean allow3DesInFips;
  public static boolean allowPkcs1InFips;
  public static boolean allowSha1InFips;
  protected static boolean allowWeakAlgorithms;
  protected static boolean allowWeakKeyLengths;
  protected static int rngAlgorithmId;
  public boolean disposed = false;
  protected CharsetState encodingState = new CharsetState(false);
  /**
   * Holds the first error recorded. Later ones are dropped until this slot is cleared.
   */
  protected DriverException lastException = null;
  protected DriverException pendingException = null;
  protected String configName = "";
  protected String identifier = "";
  protected boolean finished = false;
  protected Object syncLock = null;
  /**
   * Bit 0x1 is set through setLegacyFlag and bit 0x40000000 when the FIPS option is enabled. Any
   * nonzero value makes hasCustomSecurityConfig true.
   */
  protected int flags = 0;
  
  static
  {
    // Fills the shared line-ending constants with CR (13) and LF (10).
    crByte[0] = 13;
    lfByte[0] = 10;
    crlfBytes[0] = 13;
    crlfBytes[1] = 10;
    doubleCrlfBytes[0] = 13;
    doubleCrlfBytes[1] = 10;
    doubleCrlfBytes[2] = 13;
    doubleCrlfBytes[3] = 10;
    
    // Falls back to CRLF if the property is absent.
    lineSeparator = System.getProperty("line.separator", "\r\n");
    lineSeparatorBytes = StringHelper.toBytes(lineSeparator);
    
    fileSeparator = File.separator;
    
    String str = System.getProperty("java.vm.name");
    if ((str != null) && (str.equalsIgnoreCase("Dalvik")))
    {
      dalvikRuntime = true;
      usePlatformSecurityApi = false;
    }
    threadFactory = null;
    useFipsCompliantApi = false;
    allow3DesInFips = false;
    allowPkcs1InFips = true;
    allowSha1InFips = true;
    allowWeakAlgorithms = true;
    allowWeakKeyLengths = true;
    rngAlgorithmId = 1;
  }
  
  public static boolean isDalvikRuntime()
  {
    return dalvikRuntime;
  }
  
  /**
   * Enabling on Dalvik throws code 702, while disabling is always accepted. The field is static,
   * so the change applies to every instance.
   */
  public static void setUsePlatformSecurityApi(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      String str = "The 'UsePlatformSecurityAPI' functionality is unavailable in current platform.";
      if (isDalvikRuntime()) {
        throw new DriverException(702, str);
      }
    }
    usePlatformSecurityApi = paramBoolean;
  }
  
  public void setLegacyFlag(boolean paramBoolean)
  {
    if (paramBoolean) {
      this.flags |= 0x1;
    } else {
      // The mask clears only bit 0 and leaves all other flags as they are.
      this.flags &= 0xFFFFFFFE;
    }
  }
  
  public void setFlags(int paramInt)
  {
    this.flags = paramInt;
  }
  
  public boolean hasCustomSecurityConfig()
  {
    // On Dalvik the platform API is off by default, so only nonzero flags count there.
    return (this.flags != 0) || ((!usePlatformSecurityApi) && (!isDalvikRuntime()));
  }
  
  public String getConfigName()
  {
    return this.configName;
  }
  
  protected CryptoBase(Object paramObject)
  {
    // The lock is set first, so a null argument fails with code 202 before any other state is
    // touched.
    setSyncLock(paramObject);
    setCharsetMode(getLocaleCode());
  }
  
  public CharsetState getEncodingState()
  {
    return this.encodingState;
  }
  
  public void finishOnce()
  {
    try
    {
      // onFinish receives true only on the first call. The finally block sets finished even if
      // onFinish throws, so a failed first call is not treated as first again.
      onFinish(!this.finished);
    }
    finally
    {
      this.finished = true;
    }
  }
  
  public void onFinish(boolean paramBoolean) {}
  
  public Object getSyncLock()
  {
    return this.syncLock;
  }
  
  public void setSyncLock(Object paramObject)
  {
    if (paramObject == null) {
      throw new DriverException(202, "Synchronization object cannot be null.");
    }
    this.syncLock = paramObject;
  }
  
  // 1 for Japanese locales, 0 otherwise
  protected int getLocaleCode()
  {
    Locale localLocale = Locale.getDefault();
    // Only exact matches count: ja_JP or bare ja. A Japanese locale with another country gives 0.
    return ((localLocale.equals(Locale.JAPAN)) || (localLocale.equals(Locale.JAPANESE))) ? 1 : 0;
  }
  
  public void onStateChange(boolean paramBoolean)
    throws DriverException
  {}
  
  public boolean supportsCancel()
  {
    return false;
  }
  
  public void setCharsetMode(int paramInt)
  {
    this.encodingState.setMode(paramInt);
  }
  
  public int getCharsetMode()
  {
    return this.encodingState.getMode();
  }
  
  public void setCharset(String paramString)
  {
    this.encodingState.setCharsetName(paramString);
  }
  
  public String getCharset()
  {
    return this.encodingState.getCharsetName();
  }
  
  public void setLastException(Exception paramException)
  {
    // Null clears the slot. A non-null error is kept only if the slot is empty, and anything that
    // is not a DriverException is wrapped.
    synchronized (this.syncLock)
    {
      if (paramException == null) {
        this.lastException = null;
      } else if (this.lastException == null) {
        this.lastException = ((paramException instanceof DriverException) ? (DriverException)paramException : new DriverException(paramException));
      }
    }
  }
  
  protected DriverException getLastException()
  {
    return this.lastException;
  }
  
  /**
   * Raises at most one error per call, in a fixed order: a detected thread interrupt (code 301),
   * then lastException, then pendingException. Each one is cleared as it is thrown, so it surfaces
   * only once, and a lower-priority one waits for the next call.
   */
  protected void throwPendingException()
    throws DriverException
  {
    synchronized (this.syncLock)
    {
      if ((((Boolean)detectThreadInterrupt.get()).booleanValue()) && (((Boolean)javaThreadInterrupted.get()).booleanValue()))
      {
        javaThreadInterrupted.set(Boolean.FALSE);
        throw new DriverException(301, "Thread interrupted.");
      }
      if (this.lastException != null) {
        try
        {
          throw this.lastException;
        }
        finally
        {
          this.lastException = null;
        }
      }
      if (this.pendingException != null) {
        try
        {
          throw this.pendingException;
        }
        finally
        {
          this.pendingException = null;
        }
      }
    }
  }
  
  /**
   * Each branch returns the current value when the property is a query and otherwise applies it
   * and falls through to return "". Boolean settings are rendered as "true" or "false", but the
   * two crypto-mode options as "True" or "False". An unrecognised name throws code 202.
   */
  protected String applyConfigProperty(ConfigProperty paramConfigProperty)
    throws DriverException
  {
    if (paramConfigProperty.matchesName("UsePlatformSecurityAPI"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + usePlatformSecurityApi;
      }
      setUsePlatformSecurityApi(paramConfigProperty.getBooleanValue());
    }
    else if ((paramConfigProperty.matchesName("UseInternalSecurityAPI")) || (paramConfigProperty.matchesName("UseManagedSecurityAPI")))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + !usePlatformSecurityApi;
      }
      // These names mean the opposite of UsePlatformSecurityAPI, so both reading and writing are
      // inverted.
      setUsePlatformSecurityApi(!paramConfigProperty.getBooleanValue());
    }
    else if (paramConfigProperty.matchesName("UsePlatformCryptoAPI"))
    {
      if (paramConfigProperty.isQuery()) {
        return platformCryptoMode == 1 ? "True" : "False";
      }
      platformCryptoMode = paramConfigProperty.getBooleanValue() ? 1 : 0;
    }
    else if (paramConfigProperty.matchesName("UseInternalCryptoAPI"))
    {
      if (paramConfigProperty.isQuery()) {
        return platformCryptoMode == 2 ? "True" : "False";
      }
      platformCryptoMode = paramConfigProperty.getBooleanValue() ? 2 : 0;
    }
    else if (paramConfigProperty.matchesName("Allow3DESInFIPS"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + allow3DesInFips;
      }
      allow3DesInFips = paramConfigProperty.getBooleanValue();
    }
    else if (paramConfigProperty.matchesName("AllowPKCS1InFIPS"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + allowPkcs1InFips;
      }
      allowPkcs1InFips = paramConfigProperty.getBooleanValue();
    }
    else if (paramConfigProperty.matchesName("AllowSHA1InFIPS"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + allowSha1InFips;
      }
      allowSha1InFips = paramConfigProperty.getBooleanValue();
    }
    else if (paramConfigProperty.matchesName("UseFIPSCompliantAPI"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + useFipsCompliantApi;
      }
      if (paramConfigProperty.getBooleanValue())
      {
        // Before anything changes, the provider must be registered and must report approved-only
        // mode, checked by reflection. The not-approved error raised inside the try is caught
        // below and surfaces as code 702 with its message appended.
        if (Security.getProvider("BCFIPS") == null) {
          throw new DriverException("The required FIPS security provider 'BCFIPS' could not be found.");
        }
        try
        {
          Class localClass = Class.forName("org.bouncycastle.crypto.CryptoServicesRegistrar");
          Boolean localBoolean = (Boolean)localClass.getDeclaredMethod("isInApprovedOnlyMode", null)
          
            .invoke(localClass, null);
          if (!localBoolean.booleanValue()) {
            throw new DriverException("The FIPS security provider 'BCFIPS' is not configured to operate in FIPS only mode. The Java system property 'org.bouncycastle.fips.approved_only' must be set to 'true' to enforce FIPS approved only mode.");
          }
        }
        catch (Exception localException)
        {
          throw new DriverException(702, "Verification of FIPS only mode for the 'BCFIPS' security provider failed: " + localException
            .getMessage());
        }
        this.flags |= 0x40000000;
      }
      else
      {
        this.flags &= 0xBFFFFFFF;
      }
      // The static flag and the registry are updated only after the checks pass, so a failed
      // enable leaves both unchanged.
      useFipsCompliantApi = paramConfigProperty.getBooleanValue();
      CryptoProviderRegistry.setFipsMode(useFipsCompliantApi);
    }
    else if (paramConfigProperty.matchesName("CryptoProvider"))
    {
      if (paramConfigProperty.isQuery()) {
        return CryptoProviderRegistry.getInstance().getName();
      }
      CryptoProviderRegistry.setProvider((Object)paramConfigProperty.getObjectValue());
    }
    else if ((paramConfigProperty.matchesName("charset")) || (paramConfigProperty.matchesName("encoding")))
    {
      if (paramConfigProperty.isQuery()) {
        return getCharset();
      }
      setCharset(paramConfigProperty.getStringValue());
    }
    else if (paramConfigProperty.matchesName("charsetmode"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + getCharsetMode();
      }
      setCharsetMode(paramConfigProperty.getIntValue());
    }
    else if (paramConfigProperty.matchesName("AllowWeakAlgorithms"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + allowWeakAlgorithms;
      }
      allowWeakAlgorithms = paramConfigProperty.getBooleanValue();
    }
    else if (paramConfigProperty.matchesName("AllowWeakKeyLengths"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + allowWeakKeyLengths;
      }
      allowWeakKeyLengths = paramConfigProperty.getBooleanValue();
    }
    else if (paramConfigProperty.matchesName("RNGAlgorithm"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + rngAlgorithmId;
      }
      rngAlgorithmId = paramConfigProperty.getIntValue();
    }
    else if (paramConfigProperty.matchesName("DetectThreadInterrupt"))
    {
      if (paramConfigProperty.isQuery()) {
        return "" + detectThreadInterrupt.get();
      }
      // Applies only to the calling thread. Any stale interrupt mark for that thread is cleared at
      // the same time.
      detectThreadInterrupt.set(Boolean.valueOf(paramConfigProperty.getBooleanValue()));
      javaThreadInterrupted.set(Boolean.valueOf(false));
    }
    else
    {
      // This name can only be queried. Trying to set it reaches the unknown-property error.
      if ((paramConfigProperty.matchesName("JAVAThreadInterrupted")) && (paramConfigProperty.isQuery())) {
        return "" + javaThreadInterrupted.get();
      }
      throw new DriverException(202, "Unknown config property name \"" + paramConfigProperty.getName() + "\".");
    }
    return "";
  }
  
  public String processConfigProperty(String paramString)
    throws DriverException
  {
    // Parses the text into a ConfigProperty and then dispatches it through applyConfigProperty.
    return applyConfigProperty(new ConfigProperty(paramString));
  }
  
  public void reportError(DriverException paramDriverException)
  {
    if (paramDriverException != null) {
      onErrorResult(paramDriverException.getCode(), paramDriverException.getMessage());
    } else {
      // No error is reported as code 0 with the message "OK".
      onErrorResult(0, "OK");
    }
  }
  
  public void onErrorResult(int paramInt, String paramString) {}
  
  public int textLength(String paramString)
  {
    return paramString.length();
  }
  
  public int compareStrings(String paramString1, String paramString2)
  {
    return paramString1.compareTo(paramString2);
  }
  
  public int compareStringsIgnoreCase(String paramString1, String paramString2)
  {
    // Lowercases both strings with the default locale, then uses compareStrings, so overriding
    // compareStrings also changes this result.
    return compareStrings(paramString1.toLowerCase(), paramString2.toLowerCase());
  }
  
  public int compareStringPrefix(String paramString1, String paramString2, int paramInt)
  {
    // Each string is cut to at most paramInt characters. For example, "abcdef" and "abcxyz" with 3
    // compare as "abc" and "abc", which gives 0.
    int i = Math.min(paramString1.length(), paramInt);
    int j = Math.min(paramString2.length(), paramInt);
    return compareStrings(StringHelper.substring(paramString1, 0, i), StringHelper.substring(paramString2, 0, j));
  }
  
  /**
   * Parses an optional sign and the digits after it, ignoring whatever follows. For example,
   * "-42abc" moves i to 1 and j to 3, then i drops back to 0, and "-42" is parsed as -42. Input
   * with no digits, a lone sign, or a number outside the int range makes parseInt throw, and the
   * result is 0.
   */
  public int parseIntPrefix(String paramString)
  {
    if ((paramString == null) || (paramString.length() == 0)) {
      return 0;
    }
    int i = 0;
    int j = 0;
    if ('+' == paramString.charAt(0)) {
      i++;
    } else if ('-' == paramString.charAt(0)) {
      i++;
    }
    j = i;
    while ((j < paramString.length()) && (paramString.charAt(j) >= '0') && (paramString.charAt(j) <= '9')) {
      j++;
    }
    try
    {
      // keep a leading minus sign in the parsed text
      if ('-' == paramString.charAt(0)) {
        i--;
      }
      return Integer.parseInt(StringHelper.substring(paramString, i, j));
    }
    catch (Exception localException) {}
    return 0;
  }
  
  /**
   * Uses the static factory when one is set and returns a thread. Otherwise it builds a plain
   * Thread.
   */
  public static Thread newThread(Runnable paramRunnable)
  {
    Object localObject = null;
    if (threadFactory != null) {
      localObject = threadFactory.newThread(paramRunnable);
    }
    if (localObject == null) {
      localObject = new Thread(paramRunnable);
    }
    return (Thread)localObject;
  }
}
