/*
 * Builds a signed JWT assertion from OAuthSettings. buildToken first checks the key or certificate
 * settings for the chosen algorithm. It then writes the header and claims as JSON through
 * XPathXmlBuilder, base64url-encodes both and signs the two parts joined by a dot. The algorithm's
 * position in SUPPORTED_ALGORITHMS picks the signer: positions 0 to 2 use HmacSigner, 3 to 5 use
 * RsaSigner and 6 to 8 use EcdsaSigner. Each signer wraps any failure in an OAuthException that
 * carries the original message.
 */
package BrareBex;

import java.util.Hashtable;

public class JwtAssertionBuilder
{
  /**
   * Order matters: each name's position is the numeric algorithm that every switch in this class
   * tests.
   */
  private static final String[] SUPPORTED_ALGORITHMS = {
      "HS256",
      "HS384",
      "HS512",
      "RS256",
      "RS384",
      "RS512",
      "ES256",
      "ES384",
      "ES512"
  };

  private OAuthSettings settings;

  private JwtAssertionBuilder(OAuthSettings settings) {
    this.settings = settings;
  }

  public static String build(OAuthSettings settings)
      throws OAuthException {
    JwtAssertionBuilder builder = new JwtAssertionBuilder(settings);
    return builder.buildToken();
  }

  private static int indexOfAlgorithm(String algorithm)
      throws OAuthException {
    // Returns the 0-based position, so a listed name yields 0 to 8 and an unlisted name throws.
    int ret = TextUtil.indexOf(SUPPORTED_ALGORITHMS, algorithm);
    if (ret == -1) {
      throw OAuthMessages
          .newOAuthTimeout("Unknown JWT signature algorithm.");
    }
    return ret;
  }

  private byte[] signHmac(String signingInput, String key, int algorithm)
      throws OAuthException {
    try {
      HmacSigner signer = new HmacSigner();
      // Positions 0, 1 and 2 map to hash types 13, 14 and 15; any other value leaves setHashType
      // uncalled.
      switch (algorithm) {
      case 0:
        signer.setHashType(13);
        break;
      case 1:
        signer.setHashType(14);
        break;
      case 2:
        signer.setHashType(15);
        break;
      }
      signer.setUrlSafe(false);
      signer.setKey(TextUtil.toBytes(key));
      signer.setData(signingInput);
      signer.sign();
      // Returns the raw signature bytes; base64url encoding happens once, in buildToken.
      return signer.getSignature();
    } catch (Exception e) {
      throw OAuthMessages.newOAuthErrorWithCause(e, "Could not sign the JWT assertion: {0}",
          TextUtil.getMessage(e));
    }
  }

  private byte[] signAsymmetric(String signingInput, int certType, String certStore, String certPassword, String certSubject, int algorithm)
      throws OAuthException {
    try {
      RsaSigner signer = new RsaSigner(null, new Object());
      switch (algorithm) {
      case 3:
        signer.setHashType(2);
        break;
      case 4:
        signer.setHashType(3);
        break;
      case 5:
        signer.setHashType(4);
        break;
      }
      // With no store password, the key is loaded with an empty password plus an extra
      // UseInternalSecurityAPI=true option.
      if (TextUtil.isEmpty(certPassword))
        signer.loadKey(certType, certStore, "", certSubject, "UseInternalSecurityAPI=true");
      else {
        signer.loadKey(certType, certStore, certPassword, certSubject);
      }
      signer.setSigningInput(signingInput);
      signer.sign();
      return signer.getSignature();
    } catch (Exception e) {
      throw OAuthMessages.newOAuthErrorWithCause(e, "Could not sign the JWT assertion: {0}",
          TextUtil.getMessage(e));
    }
  }

  private byte[] signEcdsa(String signingInput, int certType, String certStore, String certPassword, String certSubject, int algorithm)
      throws OAuthException {
    try {
      // Unlike the RSA path, the key is loaded by EcKeyLoader first, and only its private key is
      // given to the signer.
      EcKeyLoader keyLoader = new EcKeyLoader();
      if (TextUtil.isEmpty(certPassword))
        keyLoader.loadKey(certType, certStore, "", certSubject, "UseInternalSecurityAPI=true");
      else {
        keyLoader.loadKey(certType, certStore, certPassword, certSubject);
      }
      EcdsaSigner signer = new EcdsaSigner();
      switch (algorithm) {
      case 6:
        signer.setHashType(2);
        break;
      case 7:
        signer.setHashType(3);
        break;
      case 8:
        signer.setHashType(4);
        break;
      }
      signer.setKey(keyLoader.getPrivateKey());
      signer.setSigningInput(signingInput);
      signer.sign();
      return signer.getSignature();
    } catch (Exception e) {
      throw OAuthMessages.newOAuthErrorWithCause(e, "Could not sign the JWT assertion: {0}",
          TextUtil.getMessage(e));
    }
  }

  private String buildHeader()
      throws OAuthException {
    XPathXmlBuilder jh = new XPathXmlBuilder();
    jh.setWriteEmpty(false);
    addClaim(jh, "typ", "JWT");
    addClaim(jh, "alg", settings.getJwtSignatureAlgorithm());

    Hashtable extraClaims = settings.getExtraHeaderParams();
    // Extra header parameters are written in sorted key order, so the same settings always give
    // the same header.
    for (String key : TextUtil.sortedKeys(extraClaims, true)) {
      addClaim(jh, key, extraClaims.get(key));
    }
    return jh.toString();
  }

  private String buildClaims()
      throws OAuthException {
    XPathXmlBuilder jc = new XPathXmlBuilder();
    jc.setWriteEmpty(false);
    int validityTime = settings.getJwtValidityTime();
    // The local expiresAt first holds the issue time: the current time in whole seconds, or
    // settings.getExpiresAt() when that is positive.
    long expiresAt = TextUtil.now().getTime() / 1000L;
    if (settings.getExpiresAt() > 0L) {
      expiresAt = settings.getExpiresAt();
    }

    if (TextUtil.isEmpty(settings.getJwtIssuer())) {
      throw OAuthMessages.newOAuthCancellation("The OAuthJWTIssuer property must be specified.");
    }

    if (!TextUtil.isEmpty(settings.getJwtScope())) {
      addClaim(jc, "scope", settings.getJwtScope());
    }
    if (!TextUtil.isEmpty(settings.getJwtAudience())) {
      addClaim(jc, "aud", settings.getJwtAudience());
    }

    // Example: a base time of 1,000,000 s and a validity of 3600 give iat 1,000,000 and exp
    // 1,003,600.
    long issuedAt = expiresAt;
    expiresAt += validityTime;

    // The OAuthJWTIssuedAt and OAuthJWTExpiration settings can replace the computed times; each
    // computed value is passed to longOrDefault as the default.
    if (settings.getSettings() != null) {
      issuedAt = TextUtil.longOrDefault(settings.getSettings().getValue("OAuthJWTIssuedAt"), issuedAt);
      expiresAt = TextUtil.longOrDefault(settings.getSettings().getValue("OAuthJWTExpiration"), expiresAt);
    }

    addClaim(jc, "iss", settings.getJwtIssuer());
    addClaim(jc, "iat", Long.valueOf(issuedAt));
    addClaim(jc, "exp", Long.valueOf(expiresAt));
    // addClaim drops sub when it is null or empty.
    addClaim(jc, "sub", settings.getJwtSubject());

    Hashtable extraClaims = settings.getExtraClaimParams();
    for (String key : TextUtil.sortedKeys(extraClaims, true)) {
      addClaim(jc, key, extraClaims.get(key));
    }
    return jc.toString();
  }

  private void addClaim(XPathXmlBuilder xml, String name, Object value)
      throws OAuthException {
    // Null values and empty strings are skipped, so unset optional claims don't appear as empty
    // members.
    if ((value == null) || (((value instanceof String)) && (TextUtil.isEmpty(value.toString()))))
      return;
    // The JSON type follows the Java type: a String is text, a Boolean is boolean, a value
    // ConfigParser.isNumeric accepts is a number, and anything else is DEFAULT. The value is
    // always written as its toString.
    int type = NullMarker.DEFAULT;
    if ((value instanceof String))
      type = NullMarker.TEXT;
    else if ((value instanceof Boolean))
      type = NullMarker.BOOLEAN;
    else if (ConfigParser.isNumeric(value))
      type = NullMarker.NUMBER;
    xml.setTypedValue("/json/" + name, value.toString(), type);
  }

  private String buildToken()
      throws OAuthException {
    int certType = settings.getJwtCertType();
    String certStore = settings.getJwtCertStore();
    String certPassword = settings.getJwtCertStorePassword();
    String certSubject = settings.getJwtCertSubject();
    int algorithm = indexOfAlgorithm(settings.getJwtSignatureAlgorithm());
    String signatureKey = settings.getJwtSignatureKey();

    // Checks run before any encoding. HMAC needs a signature key; every other algorithm needs a
    // cert type of at least 0, plus a store and a subject.
    switch (algorithm) {
    case 0:
    case 1:
    case 2:
      if (TextUtil.isEmpty(signatureKey)) {
        throw OAuthMessages.newOAuthCancellation("The OAuthJWTEncryptionKey must be specified when using an HMAC signature.");
      }
      break;
    default:
      if (certType < 0) {
        throw OAuthMessages.newOAuthCancellation("The OAuthJWTCertType must be specified.");
      }
      if ((TextUtil.isEmpty(certStore)) || (TextUtil.isEmpty(certSubject))) {
        throw OAuthMessages.newOAuthFailure("The OAuthJWTCert and OAuthJWTCertSubject properties must be specified when using a signing certificate.");
      }
    }

    String header = TextUtil.base64UrlEncode(buildHeader());
    String claims = TextUtil.base64UrlEncode(buildClaims());
    // The signing input is made of the same two strings that start the final token, so the
    // signature covers exactly what is sent.
    String signingInput = header + "." + claims;

    byte[] signature = null;
    // indexOfAlgorithm only returns 0 to 8 and each of these has a case, so one of the signers
    // always runs.
    switch (algorithm) {
    case 0:
    case 1:
    case 2:
      signature = signHmac(signingInput, signatureKey, algorithm);
      break;
    case 3:
    case 4:
    case 5:
      signature = signAsymmetric(signingInput, certType, certStore, certPassword, certSubject, algorithm);
      break;
    case 6:
    case 7: 
    case 8:
      signature = signEcdsa(signingInput, certType, certStore, certPassword, certSubject, algorithm);
    }

    String b64Signature = TextUtil.encodeBase64Url(signature);
    return header + "." + claims + "." + b64Signature;
  }
}
