/*
 * Sits in front of a LogSink. filterMessage replaces every occurrence of the configured secret
 * with asterisks, and log masks the values of the listed keys inside the source string, then
 * forwards to the delegate with the message prefixed by SSO.
 */
package BrareBex;

/** 
* Logger that masks secrets and sensitive token values before passing messages on to a delegate logger.
*/
class SecretMaskingLogger extends LoggerBase
{
    private LogSink delegate = null;
    private String secret = "";

    /**
     * Copies the delegate's trace level and enabled state once, at construction. A null delegate
     * leaves the defaults in place and makes log discard everything.
     */
    public SecretMaskingLogger( LogSink delegate )
    {
        super( null, new Object() );
        this.delegate = delegate;

        if( this.delegate != null )
        {
            setTraceLevel( this.delegate.getTraceLevel() );
            initialize( this.delegate.isEnabled() ); 
        }
    }

    /**
     * Must not be null, since filterMessage calls length() on it; an empty string turns
     * replacement off.
     */
    public void setSecret( String secret ) {
        this.secret = secret;
    }

    @Override
    protected String filterMessage( String input )
    {
        if( this.secret.length() > 0 && isEnabled() )
        {
            input = input.replace( this.secret, "******" );
        }
        
        return input;
    }
    
    @Override
    public void log( int level, String source, String message )
    {
    	// Mask the first value of each of the following sensitive keys: clientSecret, accessToken, refreshToken,
    	// secretAccessKey, sessionToken, SecretAccessKey, SessionToken
    	if (isEnabled()) {
    		final String[] sensitiveKeys = {"clientSecret", "accessToken", "refreshToken", "secretAccessKey", "sessionToken", "SecretAccessKey", "SessionToken"};
    		
    		for (int aKeyIndex = 0; aKeyIndex < sensitiveKeys.length; aKeyIndex++) {
    		    // JSON format
        		if (source.contains("\"" + sensitiveKeys[aKeyIndex] + "\":")) {
        			// JSON case: replaces the text from the quote after the key's colon up to, but
        			// not including, the next quote.
        			final String needle = "\"" + sensitiveKeys[aKeyIndex] + "\":";
        			final int replaceIndex = source.indexOf(needle);
        			if (replaceIndex >= 0) {
        				// Mask the quoted value that follows the key
        				final int maskStartIndex = source.indexOf("\"", replaceIndex + needle.length());
        				if (maskStartIndex >= 0) {
        					final int maskEndIndex = source.indexOf("\"", maskStartIndex+1);
        					if (maskEndIndex >= 0) {
        						source = source.substring(0, maskStartIndex) + "******" + source.substring(maskEndIndex);
        					}
        				}
        			}
        		}
        		// XML format
        		else if (source.contains("<" + sensitiveKeys[aKeyIndex] + ">")) {
        			// Checked only when the JSON form of the same key is absent;
        			// <accessToken>abc</accessToken> becomes <accessToken>******</accessToken>.
        			final String needle = "<" + sensitiveKeys[aKeyIndex] + ">";
        			final int rootIndex = source.indexOf(needle);
        			if (rootIndex >= 0) {
        				final int maskStartIndex = rootIndex + needle.length();
        				final int maskEndIndex = source.indexOf("</" + sensitiveKeys[aKeyIndex] + ">", maskStartIndex + 1);
        				if (maskEndIndex >= 0) {
        					source = source.substring(0, maskStartIndex) + "******" + source.substring(maskEndIndex);
        				}        				
        			}
        		}
    		}
    	}
    	
    	// Masking changes only the source argument; message is forwarded unchanged apart from the
    	// prefix.
    	if( delegate != null ) {
            delegate.log( level, source, "SSO" + message );
    	}
    }
}
