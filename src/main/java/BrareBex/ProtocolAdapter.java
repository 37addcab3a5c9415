package BrareBex;

import javax.net.ssl.X509TrustManager;

/**
 * Decides on the certificates a TLS connection is shown, handing them (and warnings and errors) to its owner.
 */
interface ProtocolAdapter extends X509TrustManager
{
  void handlePrimaryData(byte[] data, String subject, String issuer, String status, boolean[] accept);

  void handleSecondaryData(byte[] data, String subject, String issuer, String status, boolean[] accept);

  void warn(String warning);

  void handleError(DriverException e, Object key, Object context);
}
