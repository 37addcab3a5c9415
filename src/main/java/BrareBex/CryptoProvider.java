package BrareBex;

import java.security.Provider;

/**
 * The java.security provider a component works with, taken from CryptoProviderRegistry (which follows the FIPS
 * setting and the "CryptoProvider" config property).
 */
class CryptoProvider
{
  private Provider provider;

  CryptoProvider()
  {
    reset();
  }

  /** Takes the provider that the registry names now. */
  public void reset()
  {
    this.provider = CryptoProviderRegistry.getInstance();
  }
}
