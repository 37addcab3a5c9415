package BrareBex;

import java.security.Provider;
import java.security.Security;

/**
 * The java.security provider that the crypto components use: the one set by the "CryptoProvider" config
 * property (a Provider or a registered provider name), else 'BCFIPS' in FIPS mode, else the first
 * installed provider.
 */
public class CryptoProviderRegistry
{
  private static boolean fipsMode = false;
  private static Provider provider = null;

  public static synchronized void setFipsMode(boolean fips)
  {
    fipsMode = fips;
  }

  public static synchronized void setProvider(Object value)
  {
    if (value == null || value instanceof Provider) {
      provider = (Provider)value;
      return;
    }
    Provider found = Security.getProvider(value.toString());
    if (found == null) {
      throw new DriverException(202, "Unknown crypto provider \"" + value + "\".");
    }
    provider = found;
  }

  public static synchronized Provider getInstance()
  {
    if (provider != null) {
      return provider;
    }
    if (fipsMode) {
      Provider fips = Security.getProvider("BCFIPS");
      if (fips == null) {
        throw new DriverException("The required FIPS security provider 'BCFIPS' could not be found.");
      }
      return fips;
    }
    return Security.getProviders()[0];
  }
}
