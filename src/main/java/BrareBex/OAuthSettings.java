package BrareBex;

import java.util.Hashtable;

/**
 * Stores connection settings for an OAuth session.
 */
public class OAuthSettings {
    private String accessTokenUrl = "";
    private String requestTokenUrl = "";
    private String authorizeUrl = "";
    private String verifier = "";
    private String verifierParamName = "";
    private String version = "1.0";
    private String user = "";
    private String password = "";
    private String scope = "";
    private String clientId = "";
    private String clientSecret = "";
    private String callbackUrl = "";
    private String token = "";
    private String tokenSecret = "";
    private String signMethodName = null;
    private boolean useJwt = false;
    private boolean useJwtCertStore = false;
    private boolean validateCerts = true;
    private boolean builtInApp = false;
    private String jwtIssuer = "";
    private String jwtSubject = "";
    private String jwtAudience = "";
    private String jwtScope = "";
    private int jwtCertType = 0;
    private String jwtCertStore = "";
    private String jwtCertStorePassword = "";
    private String jwtCertSubject = "";
    private String jwtSignatureKey = "";
    private String jwtSignatureAlgorithm = "";
    private int jwtValidityTime = 3600;
    private long expiresAt = 0L;
    private int signMethod = 0;
    private String requestBody = "";
    private int maxRetries = 1;
    private boolean debugEnabled = false;
    private String grantType = "";
    private String postData = "";
    private Hashtable params = new Hashtable();
    private Hashtable headerParams = new Hashtable();
    private Hashtable postDataParams = new Hashtable();
    private Hashtable extraClaimParams = new Hashtable();
    private Hashtable extraHeaderParams = new Hashtable();
    private Hashtable urlParams = new Hashtable();
    private String state = "";
    private String successMessage = "OAuth Authorization Successful!";
    private String failureMessage = "OAuth Authorization Failed!";
    private String otherOptions = "";
    private String refreshToken = "";
    private String logFile = "";
    private String verbosityString = "";
    private int verbosity = -1;
    private DatabaseSession settings;
    private String accessTokenValue;
    private String tokenExpiry;
    private String idToken;
    private String tokenScope;
    private String launchBrowserCmd = "";
    private boolean hideRequestFromLogFile = false;
    private String authorizationCode = "";
    private String clientVersion = "";
    private String clientPlatform = "";
    private int webServerTimeout = 120;
    private boolean followRedirects = true;
    private boolean isExternal = false;
    private String sslCert = "";
    private String firewallServer = "";
    private String firewallType = "";
    private String firewallUser = "";
    private String firewallPassword = "";
    private String firewallPort = "";
    private String proxyAuto = "";
    private String proxyAuthScheme = "";
    private String proxySslType = "";
    private String proxyServer = "";
    private String proxyUser = "";
    private String proxyPassword = "";
    private String proxyPort = "";
    private String recordToFile = "";
    private boolean authorized = false;
    private boolean includeCallbackUrl = true;
    private String assertionType = "assertion";
    private HttpRequestSettings oauthHandler;
    private OAuthClient client;
    private String pkceVerifier = "";
    private String sessionId = "";
    private String redirectUri = "";

    /**
     * Returns the authorization code.
     */
    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * Returns the endpoint used to exchange credentials or a verifier for an access token.
     */
    public String getAccessTokenUrl() {
        return accessTokenUrl;
    }

    /**
     * Sets the endpoint used for token exchange requests.
     */
    public void setAccessTokenUrl(String value) {
        if (value == null) {
            value = "";
        }
        accessTokenUrl = value;
    }

    /**
     * Returns the OAuth 1.0 request-token endpoint.
     */
    public String getRequestTokenUrl() {
        return requestTokenUrl;
    }

    /**
     * Sets the OAuth 1.0 request-token endpoint.
     */
    public void setRequestTokenUrl(String value) {
        if (value == null) {
            value = "";
        }
        requestTokenUrl = value;
    }

    /**
     * Returns the browser authorization endpoint used to gather user consent.
     */
    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    /**
     * Sets the browser authorization endpoint used to gather user consent.
     */
    public void setAuthorizeUrl(String value) {
        if (value == null) {
            value = "";
        }
        authorizeUrl = value;
    }

    /**
     * Returns the verifier value returned by the identity provider during authorization.
     */
    public String getVerifier() {
        return verifier;
    }

    /**
     * Sets the verifier value returned by the identity provider during authorization.
     */
    public void setVerifier(String value) {
        if (value == null) {
            value = "";
        }
        verifier = value;
    }

    /**
     * Returns the parameter name that carries the OAuth verifier value in callback requests.
     */
    public String getVerifierParamName() {
        if (!verifierParamName.equals("")) {
            return verifierParamName;
        }
        if (version.equals("1.0")) {
            return "oauth_verifier";
        }
        return "code";
    }

    /**
     * Returns the OAuth version selected for the current connection.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the OAuth version selected for the current connection.
     */
    public void setVersion(String value) {
        if (value == null) {
            value = "1.0";
        }
        version = value;
    }

    /**
     * Sets the user name.
     */
    public void setUser(String value) {
        if (value == null) {
            value = "";
        }
        user = value;
    }

    /**
     * Returns the user name.
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the password.
     */
    public void setPassword(String value) {
        if (value == null) {
            value = "";
        }
        password = value;
    }

    /**
     * Returns the password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the OAuth scope requested for the current flow.
     */
    public void setScope(String value) {
        if (value == null) {
            value = "";
        }
        scope = value;
    }

    /**
     * Returns the OAuth scope requested for the current flow.
     */
    public String getScope() {
        return scope;
    }

    /**
     * Sets the client_id of the OAuth application.
     */
    public void setClientId(String value) {
        if (value == null) {
            value = "";
        }
        clientId = value;
    }

    /**
     * Returns the client_id of the OAuth application.
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Sets the client_secret of the OAuth application.
     */
    public void setClientSecret(String value) {
        if (value == null) {
            value = "";
        }
        clientSecret = value;
    }

    /**
     * Returns the client_secret of the OAuth application.
     */
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Returns the command used to launch the user's browser for OAuth authorization.
     */
    public String getLaunchBrowserCmd() {
        return launchBrowserCmd;
    }

    /**
     * Sets the command used to launch the user's browser for OAuth authorization.
     */
    public void setLaunchBrowserCmd(String value) {
        if (value == null) {
            value = "";
        }
        launchBrowserCmd = value;
    }

    /**
     * Returns the callback URL registered for browser-based OAuth flows.
     */
    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Sets the callback URL registered for browser-based OAuth flows.
     */
    public void setCallbackUrl(String value) {
        if (value == null) {
            value = "";
        }
        callbackUrl = value;
    }

    /**
     * Applies callback and state settings based on the selected application type.
     */
    public void applyCallback(ConfigSource settings) throws OAuthException {
        String callback = TextUtil.valueOrDefault(settings.get("callback_url"), "");
        String state = TextUtil.valueOrDefault(settings.get("state"), "");
        if (TextUtil.equalsIgnoreCase(settings.get("CDataApp"), "CloudHub")
                && !TextUtil.equalsIgnoreCase(callback, "https://oauth.provider.example/oauth/")) {
            // The original callback URL travels as the state parameter
            if (!TextUtil.isNullOrEmpty(callback)) {
                this.params.put("state", callback);
            }
            this.callbackUrl = "https://oauth.provider.example/oauth/";
        } else {
            this.setCallbackUrl(callback);
            if (!TextUtil.isNullOrEmpty(state)) {
                this.params.put("state", state);
            }
        }
    }

    /**
     * Returns the OAuth access token currently associated with the connection.
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the OAuth access token currently associated with the connection.
     */
    public void setToken(String value) {
        if (value == null) {
            value = "";
        }
        token = value;
    }

    /**
     * Returns the OAuth token secret used for OAuth 1.0-style requests.
     */
    public String getTokenSecret() {
        return tokenSecret;
    }

    /**
     * Sets the OAuth token secret used for OAuth 1.0-style requests.
     */
    public void setTokenSecret(String value) {
        if (value == null) {
            value = "";
        }
        tokenSecret = value;
    }

    /**
     * Returns the configured signing method for OAuth requests.
     */
    public int getSignMethod() {
        return signMethod;
    }

    /**
     * Sets the OAuth signing method name and maps it to the internal signing code.
     * Unrecognized names leave the current value unchanged.
     */
    public void setSignMethod(String value) {
        if (value == null) {
            value = "";
        }
        if (TextUtil.isNullOrEmpty(value)) {
            return;
        }
        String methodName = value.toUpperCase();
        if (methodName.equals("HMAC-SHA1")) {
            signMethod = 0;
        } else if (methodName.equals("HMAC-SHA256")) {
            signMethod = 3;
        } else if (methodName.equals("RSA-SHA1")) {
            signMethod = 1;
        } else if (methodName.equals("PLAINTEXT")) {
            signMethod = 2;
        }
    }

    /**
     * Returns whether extra debug logging was enabled for the current session.
     */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Returns an optional raw request body supplied with the OAuth request.
     */
    public String getRequestBody() {
        return requestBody;
    }

    /**
     * Sets an optional raw request body supplied with the OAuth request.
     */
    public void setRequestBody(String value) {
        requestBody = value;
    }

    /**
     * Returns the maximum retry count.
     */
    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Returns the OAuth grant type.
     */
    public String getGrantType() {
        return grantType;
    }

    /**
     * Sets the OAuth grant type.
     */
    public void setGrantType(String value) {
        if (value == null) {
            value = "";
        }
        grantType = value;
    }

    /**
     * Returns additional request body content configured for token-related requests.
     */
    public String getPostData() {
        return postData;
    }

    /**
     * Sets additional request body content configured for token-related requests.
     */
    public void setPostData(String value) {
        if (value == null) {
            value = "";
        }
        postData = value;
    }

    /**
     * Sets the client version.
     */
    public void setClientVersion(String value) {
        if (value == null) {
            value = "";
        }
        clientVersion = value;
    }

    /**
     * Sets the client platform.
     */
    public void setClientPlatform(String value) {
        if (value == null) {
            value = "";
        }
        clientPlatform = value;
    }

    /**
     * Returns request and query parameters that are signed as OAuth parameters.
     */
    public Hashtable getParams() {
        return params;
    }

    /**
     * Sets request and query parameters that are signed as OAuth parameters.
     */
    public void setParams(Hashtable parameters) {
        if (parameters == null) {
            parameters = new Hashtable();
        }
        params = parameters;
    }

    /**
     * Returns request header parameters supplied for OAuth requests.
     */
    public Hashtable getHeaderParams() {
        return headerParams;
    }

    /**
     * Returns request body parameters supplied for OAuth requests.
     */
    public Hashtable getPostDataParams() {
        return postDataParams;
    }

    /**
     * Sets request body parameters supplied for OAuth requests.
     */
    public void setPostDataParams(Hashtable parameters) {
        if (parameters == null) {
            parameters = new Hashtable();
        }
        postDataParams = parameters;
    }

    /**
     * Returns the configured JWT assertion type.
     */
    public String getAssertionType() {
        return assertionType;
    }

    /**
     * Returns whether the OAuth flow has completed successfully.
     */
    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Controls whether the callback URL should be included in authorization requests.
     */
    public void setIncludeCallbackUrl(boolean value) {
        includeCallbackUrl = value;
    }

    /**
     * Returns whether the callback URL should be included in authorization requests.
     */
    public boolean isIncludeCallbackUrl() {
        return includeCallbackUrl;
    }

    /**
     * Returns query-string parameters appended to OAuth endpoint URLs.
     */
    public Hashtable getUrlParams() {
        return urlParams;
    }

    /**
     * Sets query-string parameters appended to OAuth endpoint URLs.
     */
    public void setUrlParams(Hashtable parameters) {
        if (parameters == null) {
            parameters = new Hashtable();
        }
        urlParams = parameters;
    }

    /**
     * Returns whether JWT-based OAuth 2.0 authorization is enabled.
     */
    public boolean isUseJwt() {
        return useJwt;
    }

    /**
     * Sets whether JWT-based OAuth 2.0 authorization is enabled.
     */
    public void setUseJwt(boolean useJwt) {
        this.useJwt = useJwt;
    }

    /**
     * Returns the JWT `iss` claim value.
     */
    public String getJwtIssuer() {
        return jwtIssuer;
    }

    /**
     * Sets the JWT `iss` claim value.
     */
    public void setJwtIssuer(String value) {
        if (value == null) {
            value = "";
        }
        jwtIssuer = value;
    }

    /**
     * Returns the JWT `sub` claim value.
     */
    public String getJwtSubject() {
        return jwtSubject;
    }

    /**
     * Sets the JWT `sub` claim value.
     */
    public void setJwtSubject(String value) {
        if (value == null) {
            value = "";
        }
        jwtSubject = value;
    }

    /**
     * Returns additional custom claims included in generated JWTs.
     */
    public Hashtable getExtraClaimParams() {
        return extraClaimParams;
    }

    /**
     * Sets additional custom claims included in generated JWTs.
     */
    public void setExtraClaimParams(Hashtable params) {
        if (params == null) {
            params = new Hashtable();
        }
        extraClaimParams = params;
    }

    /**
     * Returns additional custom header values included in generated JWTs.
     */
    public Hashtable getExtraHeaderParams() {
        return extraHeaderParams;
    }

    /**
     * Sets additional custom header values included in generated JWTs.
     */
    public void setExtraHeaderParams(Hashtable params) {
        if (params == null) {
            params = new Hashtable();
        }
        extraHeaderParams = params;
    }

    /**
     * Returns whether JWT signing will use a certificate store.
     */
    public boolean isUseJwtCertStore() {
        return useJwtCertStore;
    }

    /**
     * Sets whether JWT signing will use a certificate store.
     */
    public void setUseJwtCertStore(boolean useJwtCertStore) {
        this.useJwtCertStore = useJwtCertStore;
    }

    /**
     * Returns the JWT `aud` claim value.
     */
    public String getJwtAudience() {
        return jwtAudience;
    }

    /**
     * Sets the JWT `aud` claim value.
     */
    public void setJwtAudience(String value) {
        if (value == null) {
            value = "";
        }
        jwtAudience = value;
    }

    /**
     * Returns the JWT `scope` claim value.
     */
    public String getJwtScope() {
        return jwtScope;
    }

    /**
     * Sets the JWT `scope` claim value.
     */
    public void setJwtScope(String value) {
        if (value == null) {
            value = "";
        }
        jwtScope = value;
    }

    /**
     * Returns the JWT signing algorithm.
     */
    public String getJwtSignatureAlgorithm() {
        return jwtSignatureAlgorithm;
    }

    /**
     * Sets the JWT signing algorithm, upper-cased, mapping RSA-SHA256 to RS256.
     */
    public void setJwtSignatureAlgorithm(String value) {
        if (value == null) {
            value = "";
        }
        String formattedValue = value.toUpperCase();
        if (formattedValue.equals("RSA-SHA256")) {
            jwtSignatureAlgorithm = "RS256";
        } else {
            jwtSignatureAlgorithm = formattedValue;
        }
    }

    /**
     * Returns the JWT signing key material or shared secret.
     */
    public String getJwtSignatureKey() {
        return jwtSignatureKey;
    }

    /**
     * Sets the JWT signing key material or shared secret.
     */
    public void setJwtSignatureKey(String value) {
        if (value == null) {
            value = "";
        }
        jwtSignatureKey = value;
    }

    /**
     * Returns the number of seconds for which a generated JWT remains valid.
     */
    public int getJwtValidityTime() {
        return jwtValidityTime;
    }

    /**
     * Sets the number of seconds for which a generated JWT remains valid.
     */
    public void setJwtValidityTime(int value) {
        jwtValidityTime = value;
    }

    /**
     * Returns the cached access token expiration time.
     */
    public long getExpiresAt() {
        return expiresAt;
    }

    /**
     * Returns the certificate store used for JWT signing.
     */
    public String getJwtCertStore() {
        return jwtCertStore;
    }

    /**
     * Sets the certificate store used for JWT signing.
     */
    public void setJwtCertStore(String value) {
        if (value == null) {
            value = "";
        }
        jwtCertStore = value;
    }

    /**
     * Returns the configured JWT certificate store type code.
     */
    public int getJwtCertType() {
        return jwtCertType;
    }

    /**
     * Sets the configured JWT certificate store type code.
     */
    public void setJwtCertType(int value) {
        jwtCertType = value;
    }

    /**
     * Sets the JWT certificate store type using the connection value supplied by the caller.
     */
    public void setJwtCertStoreType(String storeType) throws OAuthException {
        int certType = TextUtil.parseCertStoreType(storeType);
        if (storeType == null) {
            return;
        }
        if (certType == -1) {
            throw OAuthMessages.newOAuthTimeout(
                    "The OAuthJWTCertType value '{0}' is invalid.", storeType);
        }
        setJwtCertType(certType);
    }

    /**
     * Returns the password associated with the JWT certificate store.
     */
    public String getJwtCertStorePassword() {
        return jwtCertStorePassword;
    }

    /**
     * Sets the password associated with the JWT certificate store.
     */
    public void setJwtCertStorePassword(String value) {
        if (value == null) {
            value = "";
        }
        jwtCertStorePassword = value;
    }

    /**
     * Returns the certificate subject used to select a JWT signing certificate.
     */
    public String getJwtCertSubject() {
        return jwtCertSubject;
    }

    /**
     * Sets the certificate subject used to select a JWT signing certificate.
     */
    public void setJwtCertSubject(String value) {
        if (value == null) {
            value = "";
        }
        jwtCertSubject = value;
    }

    /**
     * Returns the message for a successful browser authorization.
     */
    public String getSuccessMessage() {
        return successMessage;
    }

    /**
     * Returns the message for a failed browser authorization.
     */
    public String getFailureMessage() {
        return failureMessage;
    }

    /**
     * Returns the provider-specific other options value.
     */
    public String getOtherOptionsValue() {
        return otherOptions;
    }

    /**
     * Sets the provider-specific other options value.
     */
    public void setOtherOptions(String value) {
        otherOptions = value;
    }

    /**
     * Returns the refresh token used to renew expired access tokens.
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Sets the refresh token used to renew expired access tokens.
     */
    public void setRefreshToken(String value) {
        refreshToken = value;
    }

    /**
     * Returns the configured OAuth verbosity level.
     */
    public int getVerbosity() {
        return verbosity;
    }

    /**
     * Sets the configured OAuth verbosity level.
     */
    public void setVerbosity(int value) {
        verbosity = value;
    }

    /**
     * Returns the configured log file path for OAuth tracing output.
     */
    public String getLogFile() {
        return logFile;
    }

    /**
     * Sets the configured log file path for OAuth tracing output.
     */
    public void setLogFile(String value) {
        logFile = value;
    }

    /**
     * Returns the raw verbosity string configured for OAuth operations.
     */
    public String getVerbosityString() {
        return verbosityString;
    }

    /**
     * Sets the raw verbosity string configured for OAuth operations.
     */
    public void setVerbosityString(String value) {
        verbosityString = value;
    }

    /**
     * Returns whether requests are hidden from the log file.
     *
     * Default: `false`
     */
    public Boolean isHideRequestFromLogFile() {
        return hideRequestFromLogFile;
    }

    public void setHideRequestFromLogFile(Boolean value) {
        hideRequestFromLogFile = value;
    }

    public int getWebServerTimeout() {
        return webServerTimeout;
    }

    public void setWebServerTimeout(int webServerTimeout) {
        this.webServerTimeout = webServerTimeout;
    }

    /**
     * Returns the SSL certificate selection string for OAuth outbound requests.
     */
    public String getSslCert() {
        return sslCert;
    }

    /**
     * Sets the SSL certificate selection string for OAuth outbound requests.
     */
    public void setSslCert(String sslCert) {
        this.sslCert = sslCert;
    }

    /**
     * Returns the firewall host used for OAuth outbound requests.
     */
    public String getFirewallServer() {
        return firewallServer;
    }

    /**
     * Sets the firewall host used for OAuth outbound requests.
     */
    public void setFirewallServer(String firewallServer) {
        this.firewallServer = firewallServer;
    }

    /**
     * Returns the firewall type used for OAuth outbound requests.
     */
    public String getFirewallType() {
        return firewallType;
    }

    /**
     * Sets the firewall type used for OAuth outbound requests.
     */
    public void setFirewallType(String firewallType) {
        this.firewallType = firewallType;
    }

    /**
     * Returns the firewall username used for OAuth outbound requests.
     */
    public String getFirewallUser() {
        return firewallUser;
    }

    /**
     * Sets the firewall username used for OAuth outbound requests.
     */
    public void setFirewallUser(String firewallUser) {
        this.firewallUser = firewallUser;
    }

    /**
     * Returns the firewall password used for OAuth outbound requests.
     */
    public String getFirewallPassword() {
        return firewallPassword;
    }

    /**
     * Sets the firewall password used for OAuth outbound requests.
     */
    public void setFirewallPassword(String firewallPassword) {
        this.firewallPassword = firewallPassword;
    }

    /**
     * Returns the firewall port used for OAuth outbound requests.
     */
    public String getFirewallPort() {
        return firewallPort;
    }

    /**
     * Sets the firewall port used for OAuth outbound requests.
     */
    public void setFirewallPort(String firewallPort) {
        this.firewallPort = firewallPort;
    }

    /**
     * Returns whether proxy auto-detection is enabled for OAuth requests.
     */
    public String getProxyAuto() {
        return proxyAuto;
    }

    /**
     * Sets whether proxy auto-detection is enabled for OAuth requests.
     */
    public void setProxyAuto(String proxyAuto) {
        this.proxyAuto = proxyAuto;
    }

    /**
     * Returns the proxy authentication scheme used for OAuth requests.
     */
    public String getProxyAuthScheme() {
        return proxyAuthScheme;
    }

    /**
     * Sets the proxy authentication scheme used for OAuth requests.
     */
    public void setProxyAuthScheme(String proxyAuthScheme) {
        this.proxyAuthScheme = proxyAuthScheme;
    }

    /**
     * Returns the proxy SSL type used for OAuth requests.
     */
    public String getProxySslType() {
        return proxySslType;
    }

    /**
     * Sets the proxy SSL type used for OAuth requests.
     */
    public void setProxySslType(String proxySslType) {
        this.proxySslType = proxySslType;
    }

    /**
     * Returns the proxy host used for OAuth outbound requests.
     */
    public String getProxyServer() {
        return proxyServer;
    }

    /**
     * Sets the proxy host used for OAuth outbound requests.
     */
    public void setProxyServer(String proxyServer) {
        this.proxyServer = proxyServer;
    }

    /**
     * Returns the proxy username used for OAuth outbound requests.
     */
    public String getProxyUser() {
        return proxyUser;
    }

    /**
     * Sets the proxy username used for OAuth outbound requests.
     */
    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    /**
     * Returns the proxy password used for OAuth outbound requests.
     */
    public String getProxyPassword() {
        return proxyPassword;
    }

    /**
     * Sets the proxy password used for OAuth outbound requests.
     */
    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    /**
     * Returns the proxy port used for OAuth outbound requests.
     */
    public String getProxyPort() {
        return proxyPort;
    }

    /**
     * Sets the proxy port used for OAuth outbound requests.
     */
    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    /**
     * Returns the configured file path used to record communication traffic.
     */
    public String getRecordToFile() {
        return recordToFile;
    }

    /**
     * Sets the configured file path used to record communication traffic.
     */
    public void setRecordToFile(String recordToFile) {
        this.recordToFile = recordToFile;
    }

    /**
     * Sets the HTTP request settings used for outbound OAuth calls.
     */
    public void setOauthHandler(HttpRequestSettings oauth) {
        this.oauthHandler = oauth;
    }

    /**
     * Returns the HTTP request settings used for outbound OAuth calls.
     */
    public HttpRequestSettings getOauthHandler() {
        return oauthHandler;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    /**
     * Builds OAuth settings from a database session and its configured status parameters.
     */
    public static OAuthSettings fromSettings(DatabaseSession database) throws OAuthException {
        return fromSettingsWithParams(database, TextUtil.selectMatching(database.getStatus(), "param:*"));
      }

    /**
     * Builds OAuth settings from a database session and an explicit parameter map.
     */
    public static OAuthSettings fromSettingsWithParams(DatabaseSession database, Hashtable requestParams)
        throws OAuthException {
        OAuthSettings settings = new OAuthSettings();
        settings.setAccessTokenUrl(database.getValue("access_token_url"));
        settings.setVerifier(database.getValue("verifier"));
        settings.setVersion(database.getValue("version"));
        settings.setUser(database.getValue("user"));
        settings.setPassword(database.getValue("password"));
        settings.setScope(database.getValue("scope"));
        settings.setClientId(database.getValue("client_id"));
        settings.setClientSecret(database.getValue("client_secret"));
        settings.setLaunchBrowserCmd(database.getValue("launch_browser_cmd"));
        settings.setIncludeCallbackUrl(
                TextUtil.toBoolean(database.getValue("include_callback_url"), true));
        settings.setToken(database.getValue("token"));
        settings.setTokenSecret(database.getValue("token_secret"));
        settings.setSignMethod(database.getValue("sign_method"));
        settings.setGrantType(database.getValue("grant_type"));
        settings.setPostData(database.getValue("post_data"));
        settings.setParams(requestParams);
        settings.setPostDataParams(TextUtil.selectMatching(database.getStatus(), "postdataparam:*"));
        settings.setUrlParams(TextUtil.selectMatching(database.getStatus(), "urlparam:*"));
        settings.applyCallback(database.getStatus());
        settings.setAuthorizeUrl(database.getValue("authorize_url"));
        settings.setRequestTokenUrl(database.getValue("request_token_url"));
        settings.setOtherOptions(database.getValue("other_options"));
        settings.setRefreshToken(database.getValue("refresh_token"));
        settings.setLogFile(database.getValue("logfile"));
        settings.setVerbosityString(database.getValue("verbosity"));
        settings.setHideRequestFromLogFile(
                TextUtil.toBoolean(database.getValue("hiderequestfromlogfile"), false));
        settings.setUseJwt(
                TextUtil.toBoolean(database.getValue("oauth_use_jwt"), false));
        settings.setJwtIssuer(database.getValue("jwt_issuer"));
        settings.setJwtSubject(database.getValue("jwt_subject"));
        settings.setJwtAudience(database.getValue("jwt_audience"));
        settings.setJwtScope(database.getValue("jwt_scope"));
        settings.setJwtSignatureAlgorithm(
                database.getValue("jwt_signature_algorithm"));
        settings.setJwtSignatureKey(database.getValue("jwt_signature_key"));
        settings.setJwtCertStoreType(database.getValue("jwt_cert_store_type"));
        settings.setJwtCertStore(database.getValue("jwt_cert_store"));
        settings.setUseJwtCertStore(
                TextUtil.toBoolean(database.getValue("oauth_use_jwt_cert_store"), false));
        settings.setJwtCertStorePassword(database.getValue("jwt_cert_store_password"));
        settings.setJwtCertSubject(database.getValue("jwt_cert_subject"));
        settings.setJwtValidityTime(
                TextUtil.parseInt(database.getValue("jwt_validity_time"), 60 * 60));
        settings.setWebServerTimeout(
                TextUtil.parseInt(database.getValue("webservertimeout"), 120));

        Hashtable extraHeaderParams = new Hashtable();
        for (int i = 0; i < database.getColumnIndex("jwt_extraHeaderParams"); i++) {
            extraHeaderParams.put(
                    database.getStringAt("jwt_extraHeaderParams", i),
                    database.getStringAt("jwt_extraHeaderParamsValue", i));
        }
        settings.setExtraHeaderParams(extraHeaderParams);

        Hashtable extraClaimParams = new Hashtable();
        for (int i = 0; i < database.getColumnIndex("jwt_extraClaimParams"); i++) {
            extraClaimParams.put(
                    database.getStringAt("jwt_extraClaimParams", i),
                    database.getStringAt("jwt_extraClaimParamsValue", i));
        }
        settings.setExtraClaimParams(extraClaimParams);
        settings.setExternal(
                TextUtil.toBoolean(database.getValue("is_external"), false));
        settings.setSslCert(database.getValue("SSLCert"));
        settings.setFirewallServer(database.getValue("firewall_server"));
        settings.setFirewallType(database.getValue("firewall_type"));
        settings.setFirewallUser(database.getValue("firewall_user"));
        settings.setFirewallPassword(database.getValue("firewall_password"));
        settings.setFirewallPort(database.getValue("firewall_port"));
        settings.setProxyAuto(database.getValue("proxy_auto"));
        settings.setProxyAuthScheme(database.getValue("proxy_authscheme"));
        settings.setProxySslType(database.getValue("proxy_ssltype"));
        settings.setProxyServer(database.getValue("proxy_server"));
        settings.setProxyUser(database.getValue("proxy_user"));
        settings.setProxyPassword(database.getValue("proxy_password"));
        settings.setProxyPort(database.getValue("proxy_port"));
        settings.setRecordToFile(database.getValue("recordtofile"));
        settings.setBuiltInApp(TextUtil.toBoolean(database.getValue("iscdataapp"), false));
        settings.setSettings(database);
        return settings;
    }

    /**
     * Returns the access token cached as the current access token value.
     */
    public String getAccessTokenValue() {
        return accessTokenValue;
    }

    /**
     * Returns the stored token expiry value for the cached OAuth access token.
     */
    public String getTokenExpiry() {
        return tokenExpiry;
    }

    /**
     * Returns the identity token value returned with certain OAuth responses.
     */
    public String getIdToken() {
        return idToken;
    }

    /**
     * Returns the scope value returned with the cached OAuth access token.
     */
    public String getTokenScope() {
        return tokenScope;
    }

    public DatabaseSession getSettings() {
        return settings;
    }

    public void setSettings(DatabaseSession settings) {
        this.settings = settings;
    }

    public boolean isValidateCerts() {
        return validateCerts;
    }

    public OAuthClient getClient() {
        return client;
    }

    public boolean isBuiltInApp() {
        return builtInApp;
    }

    public void setBuiltInApp(boolean builtInApp) {
        this.builtInApp = builtInApp;
    }

    /**
     * Sets the PKCE verifier, or clears it when no value is provided.
     */
    public void setPkceVerifier(String value) {
        if (value == null) {
            value = "";
        }
        pkceVerifier = value;
    }

    /**
     * Returns the PKCE verifier.
     */
    public String getPkceVerifier() {
        return pkceVerifier;
    }

    /**
     * Sets the session identifier, or clears it when no value is provided.
     */
    public void setSessionId(String value) {
        if (value == null) {
            value = "";
        }
        sessionId = value;
    }

    /**
     * Returns the session identifier.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the redirect URI used during interactive OAuth authorization, or clears it when no value is provided.
     */
    public void setRedirectUri(String value) {
        if (value == null) {
            value = "";
        }
        redirectUri = value;
    }

    /**
     * Returns the redirect URI used during interactive OAuth authorization.
     */
    public String getRedirectUri() {
        return redirectUri;
    }

    /**
     * Loads request parameters from the database session, preferring the case-sensitive set when present.
     */
    public void loadParams(DatabaseSession database) throws OAuthException {
        Hashtable params = (Hashtable) database.getProperty("caseSensitiveOAuthParams");
        if (params != null) {
            setParams(params);
        } else {
            setParams(TextUtil.selectMatching(database.getStatus(), "param:*"));
        }
    }

    public void setExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    public boolean isExternal() {
        return isExternal;
    }

}
