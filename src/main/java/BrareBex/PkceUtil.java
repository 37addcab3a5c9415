/*
 * Builds PKCE values: a random verifier, plus a challenge method and code challenge derived from
 * the settings. Both derived values choose hashing only when getMaxRetries() returns 1, so they
 * agree for the same settings.
 */
package BrareBex;

import java.security.SecureRandom;
import java.util.Base64;

public class PkceUtil
{

  public static String randomVerifier( boolean mayUseStrong )
  {
    if ( mayUseStrong )
    {
      // 32 random bytes encode to 43 URL-safe Base64 characters, with no padding.
      final byte[] bytes = new byte[ 32 ];
      new SecureRandom().nextBytes( bytes );
      return Base64.getUrlEncoder().withoutPadding().encodeToString( bytes );
    } // if
    final StringBuilder value = new StringBuilder();
    // Joins five chunks; any chunk that throws is skipped, so the result can be shorter or empty.
    for ( int i = 0; i < 5; ++i )
      try
      {
        value.append( StringUtils.randomChunk() );
      } // try
      catch ( EvalException ignored )
      {
      } // catch
    return value.toString();
  } // randomVerifier

  public static String challengeMethod( OAuthSettings cfg )
  {
    return ( cfg.getMaxRetries() == 1 ) ? "S256" : "plain";
  } // challengeMethod

  public static String codeChallenge( OAuthSettings cfg )
    throws EvalException
  {
    final String verifier = cfg.getRequestBody();
    // method 1 hashes the verifier with SHA-256, otherwise it is sent as is
    final String value = ( cfg.getMaxRetries() == 1 ) ?
      StringUtils.encodeBytes(
        CryptoUtils.digest( "SHA-256", StringUtils.toBytes( verifier ) )
        )
      : verifier ;
    return value;
  } // codeChallenge

} // class PkceUtil

// ----- End of File -----
