package BrareBex;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that checks a peer's chain against the platform's trusted roots, then lets its owner accept
 * or refuse the peer's certificate (handlePrimaryData for servers, handleSecondaryData for clients).
 */
abstract class BaseAdapter implements ProtocolAdapter
{
  private final X509TrustManager platform;
  private final Object binder;

  BaseAdapter(ProtocolEngine engine, Object binder) throws Exception
  {
    this.binder = binder;
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore)null);
    X509TrustManager found = null;
    for (TrustManager tm : factory.getTrustManagers())
      if (tm instanceof X509TrustManager)
        found = (X509TrustManager)tm;
    if (found == null)
      throw new DriverException(271, "No X.509 trust manager is available.");
    this.platform = found;
  }

  private void decide(X509Certificate[] chain, String authType, boolean server) throws CertificateException
  {
    String status = "OK";
    try
    {
      if (server)
        platform.checkServerTrusted(chain, authType);
      else
        platform.checkClientTrusted(chain, authType);
    }
    catch (CertificateException e)
    {
      status = DriverException.describe(e);
      warn("Certificate not trusted: " + status);
    }
    boolean[] accept = { "OK".equals(status) };
    X509Certificate peer = chain[0];
    try
    {
      if (server)
        handlePrimaryData(peer.getEncoded(), peer.getSubjectX500Principal().getName(), peer.getIssuerX500Principal().getName(), status, accept);
      else
        handleSecondaryData(peer.getEncoded(), peer.getSubjectX500Principal().getName(), peer.getIssuerX500Principal().getName(), status, accept);
    }
    catch (DriverException e)
    {
      handleError(e, binder, authType);
      accept[0] = false;
    }
    if (!accept[0])
      throw new CertificateException("The certificate was not accepted: " + status);
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    decide(chain, authType, true);
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    decide(chain, authType, false);
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return platform.getAcceptedIssuers();
  }
}
