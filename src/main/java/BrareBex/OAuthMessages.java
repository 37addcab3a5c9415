package BrareBex;

import java.util.Hashtable;

/**
 * Translates OAuth messages from English to Japanese.
 */
public class OAuthMessages implements MessageTranslator
{
	// the OAuthMessages singleton instance.
	public static OAuthMessages INSTANCE = new OAuthMessages();
	// the message repository. Maps English to Japanese.
	private Hashtable<String, String> messages = null;

	/**
	 * Default constructor. Initializes the message repository.
	 */
	protected OAuthMessages()
	{
		messages = new Hashtable<String, String>();
		messages.put("Timeout. Please try again.", "\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u8a66\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
		messages.put("The verifier property must be set before calling this method.", "\u3053\u306e\u30e1\u30bd\u30c3\u30c9\u3092\u547c\u3073\u51fa\u3059\u524d\u306bVerifier\u30d7\u30ed\u30d1\u30c6\u30a3\u3092\u8a2d\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		// OAuth HMAC signature error
		messages.put("Unknown signature method.", "\u4e0d\u660e\u306a\u7f72\u540d\u65b9\u6cd5\u3002");
		messages.put("Cryptographic packages not available, unable to compute HMAC.", "\u6697\u53f7\u30d1\u30c3\u30b1\u30fc\u30b8\u306f\u5229\u7528\u4e0d\u53ef\u80fd\u3067\u3059\u3002HMAC\u3092\u8a08\u7b97\u3067\u304d\u307e\u305b\u3093\u3002\u3002");
		messages.put("oauth signature must be specified.", "oauth_signature\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		messages.put("Unable to set the oauth signature.", "oauth_signature\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002");
		// accessToken specific
		messages.put("No access token URL specified.", "\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3URL\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
		messages.put("No client Id specified in ClientId property.", "ClientId\u30d7\u30ed\u30d1\u30c6\u30a3\u306b\u30af\u30e9\u30a4\u30a2\u30f3\u30c8ID\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
		messages.put("No client secret specified in ClientSecret property.", "ClientSecret\u30d7\u30ed\u30d1\u30c6\u30a3\u306b\u30af\u30e9\u30a4\u30a2\u30f3\u30c8\u30b3\u30fc\u30c9\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
		messages.put("Invalid authorization grant type.", "\u7121\u52b9\u306a\u627f\u8a8d\u8a31\u53ef\u30bf\u30a4\u30d7\u3002");
		messages.put("RefreshToken is required to refresh the access token.", "\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u3092\u66f4\u65b0\u3059\u308b\u306b\u306fRefreshToken\u304c\u5fc5\u8981\u3067\u3059\u3002");
		// sign specific
		messages.put("No request token URL specified.", "\u30ea\u30af\u30a8\u30b9\u30c8\u30c8\u30fc\u30af\u30f3URL\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
		messages.put("No authorization URL specified.", "\u627f\u8a8dURL\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
		messages.put("No token specified in Token property.", "Token\u30d7\u30ed\u30d1\u30c6\u30a3\u306b\u30c8\u30fc\u30af\u30f3\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
		// Generic OAuth exceptions
		messages.put("Invalid URL.", "\u7121\u52b9\u306aURL\u3002");
		messages.put("Invalid CallbackURL '{0}'. Protocol scheme must be specified.", "\u7121\u52b9\u306aCallbackURL '{0}'\u3002\u30d7\u30ed\u30c8\u30b3\u30eb\u30b9\u30ad\u30fc\u30e0\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		// JWT exceptions.
		messages.put("Unknown JWT signature algorithm.", "\u4e0d\u660e\u306aJWT\u7f72\u540d\u30a2\u30eb\u30b4\u30ea\u30ba\u30e0\u3002");
		messages.put("The OAuthJWTIssuer property must be specified.", "OAuth JWT Issuer\u3001OAuth JWT Scope\u3001OAuth JWT Audience\u30d7\u30ed\u30d1\u30c6\u30a3\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		messages.put("The OAuthJWTCert and OAuthJWTCertSubject properties must be specified when using a signing certificate.", "OAuth JWT Store Path\u3001OAuth JWT Store Password\u3001OAuth JWT Scope\u30d7\u30ed\u30d1\u30c6\u30a3\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		// Generic OAuth exceptions
		messages.put("Invalid URL.", "\u7121\u52b9\u306aURL\u3002");
		// OAuth signature exceptions of RSA-SHA1
		messages.put("The RSA-SHA1 oauth signature must be specified.", "RSA-SHA1 oauth_signature\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
		messages.put("Unable to set the oauth signature.", "OAuth\u7f72\u540d\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002");
		// OAuth Authentication exceptions
		messages.put("No AuthorizationCode specified.", "No AuthorizationCode specified.");
		messages.put("Unable to launch a browser to complete the OAuth process. Please see documentation for using Headless OAuth.", "The DISPLAY environment is need for OAuth process.");
		messages.put("Invalid URL. URL: {0}", "Invalid URL. URL: {0}");
	}

	/**
	 * Returns the Japanese translation of the message when the Japanese
	 * language is requested and a translation exists, otherwise the message itself.
	 */
	@Override
	public String translate(String key, String message)
	{
		String translation = message;
		if (key.equals(LanguageCodes.JAPANESE))
		{
			String japanese = messages.get(message);
			if (!TextUtil.isEmpty(japanese))
			{
				translation = japanese;
			}
		}
		return translation;
	}

	/**
	 * Convenience factory for OAuthException.
	 * 
	 * @param message the error message
	 * @param args the optional error message arguments
	 * 
	 * @return the new OAuthException instance
	 */
	public static OAuthException newOAuthError(String message, Object... args)
	{

		return ErrorFactory.create(newOAuthBuilder(message, args).build());
	}

	/**
	 * Convenience factory for OAuthException with a cause.
	 * 
	 * @param cause the cause
	 * @param message the error message
	 * @param args the optional error message arguments
	 * 
	 * @return the new OAuthException instance
	 */
	public static OAuthException newOAuthErrorWithCause(Exception cause, String message, Object... args)
	{
		return ErrorFactory.wrapWithInfo(cause, newOAuthBuilder(message, args).build());
	}

	/**
	 * Convenience factory for OAuthException with error code 196610.
	 * 
	 * @param message the error message
	 * @param args the optional error message arguments
	 * 
	 * @return the new OAuthException instance
	 */
	public static OAuthException newOAuthFailure(String message, Object... args)
	{
		return ErrorFactory.create(newOAuthBuilder(message, args).withCode(196610).build());
	}

	/**
	 * Convenience factory for OAuthException with error code 196611.
	 * 
	 * @param message the error message
	 * @param args the optional error message arguments
	 * 
	 * @return the new OAuthException instance
	 */
	public static OAuthException newOAuthCancellation(String message, Object... args)
	{
		return ErrorFactory.create(newOAuthBuilder(message, args).withCode(196611).build());
	}

	/**
	 * Convenience factory for OAuthException with error code 196614.
	 * 
	 * @param message the error message
	 * @param args the optional error message arguments
	 * 
	 * @return the new OAuthException instance
	 */
	public static OAuthException newOAuthTimeout(String message, Object... args)
	{
		return ErrorFactory.create(newOAuthBuilder(message, args).withCode(196614).build());
	}

	public static ArgumentMessage.Builder newOAuthBuilder(String message, Object... args)
	{
		return new ArgumentMessage.Builder().withText(INSTANCE, message, args).withCategory(ErrorCategory.OAUTH);
	}

}
