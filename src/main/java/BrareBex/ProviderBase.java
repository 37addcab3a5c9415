package BrareBex;

import java.util.Hashtable;

/**
 * The provider's end of a connection's request chain: the call in progress and the OAuth token of the connection.
 * The token is fetched with the client-credentials grant at the token URL of the ADP hook (PayrollHook), presenting
 * the client certificate of the connection, and kept as the connection's OAuthAccessToken property. A call refused
 * for its token may renew it once (getAuthRetryCount).
 */
public abstract class ProviderBase {
    static final int AUTH_RETRIES = 1;

    protected final ConnectionContext settings;
    private CallType currentCall = CallType.CALL_DEFAULT;
    private int authRetryCount = AUTH_RETRIES;
    private boolean renewing;

    public ProviderBase(ConnectionContext settings) {
        this.settings = settings;
    }

    /**
     * Starts a call; a call for table data or metadata needs the token. A call that retries after the token was reset keeps its
     * count of retries used, any other call gets its retries back.
     */
    protected void beginCall(CallType type) throws Exception {
        currentCall = type;
        if (renewing) {
            renewing = false;
        } else {
            authRetryCount = AUTH_RETRIES;
        }
        if (type != CallType.CALL_DEFAULT) {
            ensureAuthenticated();
        }
    }

    protected void beginDefaultCall() throws Exception {
        beginCall(CallType.CALL_DEFAULT);
    }

    protected int getAuthRetryCount() {
        return authRetryCount;
    }

    protected String getConnectionProperty(String name) {
        return settings.getHost().getProperty(name);
    }

    /**
     * Fetches the token unless the connection has one.
     */
    protected synchronized void ensureAuthenticated() throws Exception {
        ConverterHost host = settings.getHost();
        if (TextUtil.isEmpty(host.getProperty("OAuthAccessToken"))) {
            host.setProperty("OAuthAccessToken", requestToken(host));
        }
    }

    /**
     * Drops the token so that the next call fetches a new one, and uses up one retry.
     */
    protected synchronized void resetAuthentication() throws Exception {
        settings.getHost().setProperty("OAuthAccessToken", null);
        authRetryCount--;
        renewing = true;
    }

    private static String requestToken(ConverterHost host) throws Exception {
        ConfigSource output = new ConfigSource();
        new PayrollHook().connect(null, host, output);
        output.put("url", output.get("access_token_url"));
        OAuthClient client = new OAuthClient(new HttpRequestSettings(output, host.getLogger()));
        client.setVersion("2.0");
        // the provider's grant (ProviderRegistry.defaultSettings: OAuthGrantType=CLIENT) unless the connection names one
        String grantType = output.get("grant_type");
        client.setGrantType(TextUtil.isEmpty(grantType) ? "CLIENT" : grantType);
        client.setConsumerKey(output.get("client_id"));
        client.setConsumerSecret(output.get("client_secret"));
        client.requestAccessToken(output.get("access_token_url"), null, null, false, false, true, null, null, new Hashtable());
        return client.getToken();
    }
}
