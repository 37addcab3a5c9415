package BrareBex;

/**
 * Base of the crypto components that take config properties and report errors through CryptoBase.
 */
public class CryptoComponent extends CryptoBase
{
  public CryptoComponent(Object owner)
  {
    super(owner);
  }
}
