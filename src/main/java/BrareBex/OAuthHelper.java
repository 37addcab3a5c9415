package BrareBex;

/**
 * Maps the OAuth connection properties onto the inputs of the OAuth operations (client_id, client_secret, ...).
 */
public class OAuthHelper {
    /** The callback URL used when the CallbackURL property is not set. */
    public static final String defaultEndpoint = "http://localhost:33333";

    public static void applyOAuth2Params(ConverterHost properties, ConfigSource output, String userName, String password,
            String prefix) {
        applyAuthParams(properties, output, userName, password, prefix);
        copy(properties, "OAuthRefreshToken", output, "refresh_token");
        copy(properties, "Scope", output, "scope");
        String grantType = properties.getProperty("OAuthGrantType");
        if (!TextUtil.isEmpty(grantType)) {
            output.put("grant_type", grantType);
        }
    }

    public static void applyAuthParams(ConverterHost properties, ConfigSource output, String userName, String password,
            String prefix) {
        copy(properties, "OAuthClientId", output, "client_id");
        copy(properties, "OAuthClientSecret", output, "client_secret");
        copy(properties, "OAuthAccessToken", output, "token");
        copy(properties, "OAuthAccessTokenSecret", output, "token_secret");
        String callback = properties.getProperty("CallbackURL");
        output.put("callback_url", TextUtil.isEmpty(callback) ? prefix : callback);
        if (userName != null) {
            output.put("user", userName);
        }
        if (password != null) {
            output.put("password", password);
        }
    }

    private static void copy(ConverterHost properties, String name, ConfigSource output, String key) {
        String value = properties.getProperty(name);
        if (!TextUtil.isEmpty(value)) {
            output.put(key, value);
        }
    }
}
