/*
 * Runs OAuth 1.0 and 2.0 token exchanges by collecting outgoing parameters in one shared list,
 * sending them in a POST, and reading the reply back into that same list. For OAuth 1.0,
 * executeRequest asks buildAuthorizationHeader to add the oauth_* fields, sign them over
 * buildSignatureBaseString and write them into an Authorization header. For OAuth 2.0,
 * requestAccessToken writes the list into a form-encoded body instead. processResponse then clears
 * the list, refills it from the JSON, XML or name=value reply, and copies token values into fields
 * or hands an error to ErrorDispatcher. Parameters must therefore be set before the request call
 * that sends them, and the list holds response values afterwards.
 */
package BrareBex;

import java.security.MessageDigest;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OAuthClient {

    /**
     * Empty means out-of-band: requestRequestToken sends "oob", and OAuth 2.0 redirect parameters
     * get the "urn:ietf:wg:oauth:2.0:oob" value.
     */
    private String callbackUrl;
    private String consumerKey;
    private String consumerSecret;
    /**
     * Holds Parameter objects. Only entries whose isRequestParam is true are signed, sent or
     * placed in URLs. processResponse adds reply fields with a false flag, which keeps them out of
     * every outgoing path.
     */
    private Vector parameters = new Vector();
    private String token;
    private String tokenSecret;
    /**
     * Name of an extra body parameter that is sent with tokenParamValue when credentials go in the
     * body or the JWT bearer flow is on. configureRequest also marks this name as sensitive.
     */
    private String tokenParamName;
    private String tokenParamValue;
    private String codeVerifier;
    private String codeChallenge;
    /**
     * Sent as code_challenge_method only alongside a non-empty codeChallenge in
     * buildAuthorizationUrl.
     */
    private String codeChallengeMethod = "S256";
    private JsonReader jsonHelper;
    private XmlProcessor xmlHelper;
    private String scope;
    /**
     * The bytes held here are Base64-encoded directly as oauth_signature. When null, the RSA-SHA1
     * path fills the field with RsaSigner's output. A non-null value is reused on later calls
     * without signing again.
     */
    private byte[] rsaPrivateKey;
    private String keystoreFile;
    private String keystorePassword;
    private String keyAlias;
    private String keyPassword;
    /**
     * Comes from the session record and stays null when the object is built from an
     * HttpRequestSettings. In that case every setter that writes into it does nothing, and
     * createRequest relies on requestTemplate.
     */
    private ConfigSource settings;
    /**
     * When contentType is form-urlencoded, the pairs in this body join the OAuth 1.0 signature
     * base string. requestAccessToken also sends it, although its OAuth 2.0 branch later replaces
     * the body.
     */
    private String requestBody;
    private String contentType;
    private String lastResponseBody;
    private String lastRequestLog;
    /**
     * When non-null, createRequest hands back this same object for every request, so settings
     * applied to it (sensitive lists, authorization) carry over between calls.
     */
    private HttpRequestSettings requestTemplate;
    private Logger2 logger;
    private ApiCallLimiter apiCallLimiter;
    private boolean sendClientCredentials;
    private boolean sendRedirectUri;
    private boolean jwtBearer = false;
    private boolean includeCredentialsInBody = false;
    private boolean encodeEnabled = true;
    private boolean debugMode;
    /**
     * Codes as read by getSignatureMethodName: 0 HMAC-SHA1, 1 RSA-SHA1, 2 PLAINTEXT, 3
     * HMAC-SHA256.
     */
    private int signatureMethod = 0;
    /**
     * 1 selects OAuth 1.0 encoding and header signing. Any other value follows the OAuth 2.0 paths
     * in the request methods and uses URL encoding.
     */
    private int oauthVersion = 1;
    private int requestPhase = 0;
    /**
     * Codes set by setGrantType: 0 code, 1 password, 2 implicit, 3 client, 4 refresh, 5
     * web_server, 6 saml_1, 7 saml_2.
     */
    private int grantType = 0;
    private int state = 0;
    /**
     * Seconds that pollAccessToken keeps retrying before it gives up.
     */
    private int timeout = 120;
    /**
     * Name of an outgoing parameter whose value buildAuthorizationUrl uses in place of
     * "redirect_uri". That parameter is removed from the list before the URL is built.
     */
    public static String callbackUrlKey = "CallbackUrlKey";

    /**
     * With a null session, settings, logger and apiCallLimiter stay null, and createRequest then
     * has neither a template nor settings to build a request from.
     */
    public OAuthClient(DatabaseSession session) throws OAuthException {
        this.jsonHelper = new JsonReader();
        this.xmlHelper = new XmlProcessor();

        if (session != null) {
            settings = session.getRecord();
            TextUtil.applySettings(session.getStatus(), settings, false);
            logger = (Logger2) session.getProperty("logger");
            apiCallLimiter = (ApiCallLimiter) session.getProperty("apicalllimiter");
        }

        // Runs last so the key, secret and token fields start as empty strings rather than null,
        // which the later isNullOrEmpty checks and string operations such as
        // getTokenSecret().replace depend on.
        resetState();
    }

    /**
     * Takes the logger from the template after resetState. settings stays null here, so
     * setProperty, setLogFile, setVerbosity and setHideRequestFromLogFile have no effect on
     * objects built this way.
     */
    public OAuthClient(HttpRequestSettings requestTemplate) throws OAuthException {
        this.jsonHelper = new JsonReader();
        this.xmlHelper = new XmlProcessor();

        this.requestTemplate = requestTemplate;
        resetState();
        this.logger = requestTemplate.getProgressListener();
    }

    /**
     * Writes only into the session record. An object built from a request template ignores this
     * call.
     */
    public void setProperty(String name, String value) throws OAuthException {
        if (settings != null) {
            settings.put(name, value);
        }
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    /**
     * Returns the live list, not a copy. After any request call it holds the parsed response
     * fields rather than what was sent.
     */
    public Vector getParameters() {
        return parameters;
    }

    public int getParameterCount() {
        return parameters.size();
    }

    /**
     * Index-based access to the live parameter list. An index outside 0..size-1 makes Vector.get
     * throw ArrayIndexOutOfBoundsException.
     */
    public String getParameterName(int index) {
        return ((Parameter) parameters.get(index)).getName();
    }

    public String getParameterValue(int index) {
        return ((Parameter) parameters.get(index)).getValue();
    }

    public String getLastResponseBody() {
        return lastResponseBody;
    }

    public String getLastRequestLog() {
        return lastRequestLog;
    }

    /**
     * buildAuthorizationHeader calls this while adding oauth_signature_method, before any signing,
     * so an unknown code fails the request before a signature is computed.
     */
    public String getSignatureMethodName() throws OAuthException {
        if (signatureMethod == 0) {
            return "HMAC-SHA1";
        }
        if (signatureMethod == 3) {
            return "HMAC-SHA256";
        }
        if (signatureMethod == 1) {
            return "RSA-SHA1";
        }
        if (signatureMethod == 2) {
            return "PLAINTEXT";
        }
        throw OAuthMessages.newOAuthTimeout("Unknown signature method.");
    }

    public void setSignatureMethod(int signatureMethod) {
        this.signatureMethod = signatureMethod;
    }

    public byte[] getRsaPrivateKey() {
        return rsaPrivateKey;
    }

    public void setRsaPrivateKey(byte[] rsaPrivateKey) {
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public String getKeystoreFile() {
        return keystoreFile;
    }

    public void setKeystoreFile(String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    /**
     * Any code other than 1 reports "2.0".
     */
    public String getVersion() {
        return oauthVersion == 1 ? "1.0" : "2.0";
    }

    /**
     * Only the first character decides the version: "1.0" or "1.0a" give 1, while "2.0" or any
     * string not starting with "1" give 2.
     */
    public void setVersion(String version) {
        String lower = version;
        oauthVersion = (lower.startsWith("1") ? 1 : 2);
    }

    public void setJwtBearer(boolean jwtBearer) {
        this.jwtBearer = jwtBearer;
    }

    public void setIncludeCredentialsInBody(boolean includeCredentialsInBody) {
        this.includeCredentialsInBody = includeCredentialsInBody;
    }

    public void setTokenParamValue(String tokenParamValue) {
        this.tokenParamValue = tokenParamValue;
    }

    public void setCodeVerifier(String codeVerifier) {
        this.codeVerifier = codeVerifier;
    }

    public void setCodeChallenge(String codeChallenge) {
        this.codeChallenge = codeChallenge;
    }

    public void setCodeChallengeMethod(String codeChallengeMethod) {
        this.codeChallengeMethod = codeChallengeMethod;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * Matching ignores case. A string outside the listed names leaves the previous grant type
     * unchanged. The numeric codes do not follow the order of the checks here: password is 1 and
     * implicit is 2.
     */
    public void setGrantType(String grantType) {
        String lower = grantType.toLowerCase();
        if (lower.equals("code")) {
            this.grantType = 0;
        } else if (lower.equals("implicit")) {
            this.grantType = 2;
        } else if (lower.equals("password")) {
            this.grantType = 1;
        } else if (lower.equals("client")) {
            this.grantType = 3;
        } else if (lower.equals("refresh")) {
            this.grantType = 4;
        } else if (lower.equals("web_server")) {
            this.grantType = 5;
        } else if (lower.equals("saml_1")) {
            this.grantType = 6;
        } else if (lower.equals("saml_2")) {
            this.grantType = 7;
        }
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean getEncodeEnabled() {
        return encodeEnabled;
    }

    public void setEncodeEnabled(boolean encodeEnabled) {
        this.encodeEnabled = encodeEnabled;
    }

    /**
     * Any failure from put is swallowed, leaving the setting as it was.
     */
    public void setLogFile(String logFile) {
        if (settings != null) {
            try {
                settings.put("logfile", logFile);
            } catch (Exception ex) {

            }
        }
    }

    public void setVerbosity(String verbosity) {
        if (settings != null) {
            try {
                settings.put("verbosity", verbosity);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * A null argument throws inside the try and is caught like any put failure, so the stored
     * value stays unchanged.
     */
    public void setHideRequestFromLogFile(Boolean hideRequestFromLogFile) {
        if (settings != null) {
            try {
                String str = "false";
                if (hideRequestFromLogFile.booleanValue()) {
                    str = "true";
                }
                settings.put("hiderequestfromlogfile", str);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Whole seconds since the epoch, truncated: 1700000000999 ms gives 1700000000.
     */
    public long getTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    public String getSignatureBaseString(String httpMethod, String url) throws OAuthException {
        return buildSignatureBaseString(httpMethod, url);
    }

    /**
     * Resets identity, token, signature, version, grant and the parameter list only. requestBody,
     * contentType, scope, the boolean flags and timeout keep their current values.
     */
    private void resetState() {
        callbackUrl = "";
        consumerKey = "";
        consumerSecret = "";

        parameters.clear();
        signatureMethod = 0;
        token = "";
        tokenSecret = "";
        oauthVersion = 1;

        requestPhase = 0;
        grantType = 0;
        state = 0;
    }

    /**
     * The searched name is lowercased but stored names are compared as they are, so only
     * parameters stored with an all-lowercase name can be found. checkEncoded selects outgoing
     * (true) or response (false) entries.
     */
    private int findParameterIndex(String name, boolean checkEncoded) {
        String lower = name.toLowerCase();
        for (int i = 0; i < parameters.size(); i++) {
            Parameter param = (Parameter) parameters.get(i);
            if (param.isRequestParam() == checkEncoded && param.getName().equals(lower)) {
                return i;
            }
        }
        return -1;
    }

    // Adds a request parameter unless it already exists or the value is empty.
    private void addParameter(String name, String value) {
        // The first value for a name wins. A value placed earlier with setParameter therefore
        // takes precedence over the one a request method would add, and an empty value adds
        // nothing.
        if (findParameterIndex(name, true) < 0 && !TextUtil.isNullOrEmpty(value)) {
            parameters.add(new Parameter(name, value));
        }
    }

    // Bubble sort of "name=value" entries, by name and then by value.
    private void sortParameters(Vector params) {
        // Each inner pass walks from the end toward index i, moving the smallest entry to position
        // i. For example, ["b=1","a=2","a=1"] becomes ["a=1","a=2","b=1"]. compareTo orders by
        // UTF-16 code units, so uppercase names sort before lowercase ones.
        int count = params.size();

        for (int i = 0; i < count; i++) {
            for (int j = count - 1; j > i; j--) {
                String prev = (String) params.get(j - 1);
                String curr = (String) params.get(j);

                String prevName = "";
                String prevValue = "";
                String currName = "";
                String currValue = "";

                int prevPos = prev.indexOf('=');
                if (prevPos != -1) {
                    prevName = prev.substring(0, prevPos);
                    prevValue = prev.substring(prevPos + 1);
                } else {
                    prevName = prev;
                }
                int currPos = curr.indexOf('=');
                if (currPos != -1) {
                    currName = curr.substring(0, currPos);
                    currValue = curr.substring(currPos + 1);
                } else {
                    currName = curr;
                }
                // Entries with no '=' are rewritten in place with a trailing "=", so "x" is
                // compared and joined later as the name "x" with an empty value.
                if (prevPos == -1) {
                    params.setElementAt(prev + "=", j - 1);
                }
                if (currPos == -1) {
                    params.setElementAt(curr + "=", j);
                }

                boolean swap = false;
                if (!prevName.equals(currName)) {
                    if (prevName.compareTo(currName) > 0) {
                        swap = true;
                    }
                } else if (prevValue.compareTo(currValue) > 0) {
                    swap = true;
                }

                if (swap) {
                    params.setElementAt(curr, j - 1);
                    params.setElementAt(prev, j);
                }
            }
        }
    }

    /**
     * Appends to result without clearing it. A null split result adds nothing.
     */
    private void splitInto(String str, String delimiter, Vector result) {
        String[] parts = TextUtil.split(str, delimiter);
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                result.add(parts[i]);
            }
        }
    }

    private String buildSignatureBaseString(String httpMethod, String url) throws OAuthException {
        StringBuffer result = new StringBuffer();

        result.append(httpMethod.toUpperCase());
        result.append('&');

        int pos = url.indexOf("://");
        if (pos < 0) {
            url = "http://" + url;
            pos = "http".length();
        }

        String scheme = url.substring(0, pos + "://".length());
        scheme = scheme.toLowerCase();
        // Only http and https are accepted, in any letter case since the scheme was lowercased.
        if (!scheme.equals("http://") && !scheme.equals("https://")) {
            throw OAuthMessages.newOAuthError("Invalid URL.");
        }
        result.append(encodeValue(scheme, this.oauthVersion));

        // The host runs up to the first '/', or failing that the first '?', or else to the end. An
        // empty host is rejected.
        String remaining = url.substring(pos + "://".length());
        pos = remaining.indexOf('/');
        if (pos < 0) {
            pos = remaining.indexOf('?');
        }
        if (pos < 0) {
            pos = remaining.length();
        }

        String domain = remaining.substring(0, pos);
        domain = domain.toLowerCase();
        if (domain.length() <= 0) {
            throw OAuthMessages.newOAuthError("Invalid URL.");
        }

        String pathOnly;
        String query;
        // At this point pathOnly still carries the query string. It is split off further down.
        if (pos < remaining.length()) {
            pathOnly = remaining.substring(pos);
        } else {
            pathOnly = "";
        }

        // Default ports are left out of the base string.
        pos = domain.indexOf(':');
        if (pos > 0) {
            // Only :80 with http and :443 with https are removed, so "host:8080" stays as it is.
            // Requiring pos > 0 ignores a ':' at the very start.
            boolean HTTPS_default = scheme.equals("http://") && domain.substring(pos + 1).equals("80");
            boolean HTTPS_normal = scheme.equals("https://") && domain.substring(pos + 1).equals("443");
            if (HTTPS_default || HTTPS_normal) {
                domain = domain.substring(0, pos);
            }
        }

        result.append(encodeValue(domain, this.oauthVersion));

        // With no path, nothing is added between the host and the '&'. A path that starts with '?'
        // adds an encoded empty path.
        if (pathOnly.length() > 0) {
            pos = pathOnly.indexOf('?');
            if (pos < 0) {
                result.append(encodeValue(pathOnly, this.oauthVersion));
                query = "";
            } else {
                result.append(encodeValue(pathOnly.substring(0, pos), this.oauthVersion));
                query = pathOnly.substring(pos + 1);
            }
        } else {
            query = "";
        }

        result.append('&');

        Vector params = new Vector();

        // Only outgoing parameters, minus realm, are signed. Their names and values are encoded
        // here, and the joined string is encoded again at the end, so each pair is encoded twice
        // in the result.
        for (int i = 0; i < parameters.size(); i++) {
            Parameter param = (Parameter) parameters.get(i);

            if (!param.isRequestParam()) {
                continue;
            }

            if (param.getName().equals("realm")) {
                continue;
            }
            String key = encodeValue(param.getName(), this.oauthVersion);
            String value = encodeValue(param.getValue(), this.oauthVersion);
            params.add(key + "=" + value);
        }

        // Form-encoded bodies take part in the signature.
        if ((!TextUtil.isNullOrEmpty(requestBody))
                && (!TextUtil.isNullOrEmpty(contentType))
                && (contentType.toLowerCase().equals("application/x-www-form-urlencoded"))) {
            if (query.length() > 0) {
                query = query + "&";
            }
            query = query + requestBody;
        }

        // Query and body pairs are split on '&' and then '=' and kept without encoding. "a"
        // becomes "a=", and in "a=b=c" only "a=b" is kept because just the first two pieces are
        // read.
        if (query.length() > 0) {
            Vector tokens = new Vector();
            splitInto(query, "&", tokens);

            Vector tokens2 = new Vector();
            for (int i = 0; i < tokens.size(); i++) {
                tokens2.clear();
                splitInto((String) tokens.get(i), "=", tokens2);

                if (tokens2.size() >= 1) {
                    String key = (String) tokens2.get(0);
                    String value = "";
                    if (tokens2.size() >= 2) {
                        value = (String) tokens2.get(1);
                    }
                    params.add(key + "=" + value);
                }
            }
        }

        // With no pairs at all, the base string ends with the bare '&'.
        if (params.size() > 0) {
            StringBuffer sortedParams = new StringBuffer();
            sortParameters(params);
            String allParamsString;

            for (int i = 0; i < params.size(); i++) {
                allParamsString = (String) params.get(i);
                // Turns '+' from form or query encoding into %20 before the final encoding pass,
                // so spaces written either way sign the same.
                allParamsString = allParamsString.replace("+", "%20");

                sortedParams.append(allParamsString);

                if (i != params.size() - 1) {
                    sortedParams.append('&');
                }
            }

            allParamsString = sortedParams.toString();
            allParamsString = encodeValue(allParamsString, this.oauthVersion);

            result.append(allParamsString);
        }

        return result.toString();
    }

    // mode 0: "OAuth" header, mode 1: query string form.
    private String buildAuthorizationHeader(String httpMethod, String url, int mode) throws OAuthException {
        // addParameter skips empty values and existing names. An empty token therefore sends no
        // oauth_token, and a preset oauth_nonce or oauth_timestamp is reused instead of a fresh
        // one.
        addParameter("oauth_token", token);
        addParameter("oauth_version", getVersion());
        addParameter("oauth_signature_method", getSignatureMethodName());
        addParameter("oauth_consumer_key", getConsumerKey());
        addParameter("oauth_timestamp", "" + getTimestamp());
        addParameter("oauth_nonce", TextUtil.newNonce());

        // A '+' is protected as %2B before URL-decoding so a literal plus survives, then the
        // secret is OAuth-encoded. The HMAC key is consumerSecret + "&" + that result, so an empty
        // token secret gives "secret&".
        String tokenSecretEncoded = getTokenSecret();
        tokenSecretEncoded = tokenSecretEncoded.replace("+", "%2B");
        tokenSecretEncoded = TextUtil.urlDecode(tokenSecretEncoded);
        tokenSecretEncoded = TextUtil.oauthEncode(tokenSecretEncoded);

        if (signatureMethod == 2) {
            // PLAINTEXT sends the key itself as the signature and never builds a base string.
            addParameter("oauth_signature", getConsumerSecret() + "&" + tokenSecretEncoded);
        } else {
            // Built after the oauth_* fields are added so they are signed. oauth_signature is not
            // in the list yet, so it is left out of the base string.
            String signatureBaseString = buildSignatureBaseString(
                httpMethod,
                url);
            byte[] signatureBaseStringData = TextUtil.toBytes(signatureBaseString);

            if (signatureMethod == 0) {
                String signatureKeyString = getConsumerSecret() + "&" + tokenSecretEncoded;
                byte[] signatureKeyData = TextUtil.toBytes(signatureKeyString);

                try {
                    byte[] signatureBytes;
                    String signature;

                    // Each step gets its own fresh digest instance. Any failure, including a
                    // missing algorithm, is wrapped with the HMAC error message.
                    signatureBytes = HmacCalculator.prepareKey(MessageDigest.getInstance("SHA1"), signatureKeyData);

                    signatureBytes = HmacCalculator.computeHmac(MessageDigest.getInstance("SHA1"), signatureBytes, signatureBaseStringData);

                    signature = TextUtil.bytesToBase64(signatureBytes);

                    addParameter("oauth_signature", signature);
                } catch (Exception ex) {
                    throw ErrorFactory.wrapWithInfo(
                            ex,
                            OAuthMessages.newOAuthBuilder("Cryptographic packages not available, unable to compute HMAC.").build());
                }
            } else if (this.signatureMethod == 3) {
                String signatureKeyString = getConsumerSecret() + "&" + tokenSecretEncoded;
                byte[] signatureKeyData = TextUtil.toBytes(signatureKeyString);

                try {
                    byte[] signatureBytes;
                    String signature;

                    signatureBytes = HmacCalculator.prepareKey(MessageDigest.getInstance("SHA-256"), signatureKeyData);

                    signatureBytes = HmacCalculator.computeHmac(MessageDigest.getInstance("SHA-256"), signatureBytes, signatureBaseStringData);

                    signature = TextUtil.bytesToBase64(signatureBytes);

                    addParameter("oauth_signature", signature);
                } catch (Exception ex) {
                    throw ErrorFactory.wrapWithInfo(
                            ex,
                            OAuthMessages.newOAuthBuilder("Cryptographic packages not available, unable to compute HMAC.").build());
                }
            } else if (signatureMethod == 1) {
                // Signing happens only while the cached byte field is null. Once filled, the same
                // bytes are sent for every later request.
                if (getRsaPrivateKey() == null) {
                    RsaSigner signer = new RsaSigner();

                    signer.setData(getSignatureBaseString(httpMethod, url));
                    signer.setDataFormat(0);

                    signer.initialize();
                    signer.setKeystoreFile(getKeystoreFile());
                    signer.setKeystorePassword(getKeystorePassword());
                    signer.setKeyAlias(getKeyAlias());
                    // An empty key password falls back to "*" through valueOrDefault.
                    signer.setKeyPassword(TextUtil.valueOrDefault(getKeyPassword(), "*"));

                    signer.sign();

                    setRsaPrivateKey(signer.getSignature());
                }
                try {
                    String signature = TextUtil.bytesToBase64(getRsaPrivateKey());

                    addParameter("oauth_signature", signature);
                } catch (Exception ex) {
                    throw ErrorFactory.wrapWithInfo(
                            ex,
                            OAuthMessages.newOAuthBuilder("Unable to set the oauth signature.").build());
                }
            }
        }
        StringBuffer result = new StringBuffer();
        String prefix = "=\"";
        String delimiter = "\",";

        // Mode 0 yields OAuth a="1",b="2" with the final comma trimmed. Mode 1 yields a=1&b=2 with
        // the final '&' trimmed. Any other mode uses the quoted form without the "OAuth " prefix.
        // Unlike the base string, realm is included here.
        if (mode == 0) {
            result.append("OAuth ");
        } else if (mode == 1) {
            prefix = "=";
            delimiter = "&";
        }

        for (int i = 0; i < parameters.size(); i++) {
            Parameter param = (Parameter) parameters.get(i);

            if (param.isRequestParam()) {
                result.append(param.getName());
                result.append(prefix);

                String value = encodeValue(param.getValue(), this.oauthVersion);

                result.append(value);
                result.append(delimiter);
            }
        }

        // Drops only the last delimiter character. The list is never empty here, because
        // oauth_version and the other oauth_* fields with values are always present.
        return result.substring(0, result.length() - 1);
    }

    /**
     * Always sends a POST, and the OAuth 1.0 header is also signed as POST. Errors from signing or
     * sending are held rather than thrown, so the response can still be recorded and parsed.
     */
    private void executeRequest(String url, HttpRequestSettings clientRequest, HttpExchange communicationSettings) throws OAuthException {
        OAuthException capturedException = null;
        String responseString = null;
        HttpSender httpSender = new HttpSender();

        try {
            if (oauthVersion == 1) {

                String authorizationHeader = buildAuthorizationHeader(
                    "POST",
                    url,
                    0);

                clientRequest.setAuthorization(authorizationHeader);
            }

            clientRequest.setUrl(url);

            responseString = httpSender.send(communicationSettings, "POST");
        } catch (OAuthException ex) {
            capturedException = ex;
        } finally {
            // On failure the sender's last response is used, so lastResponseBody holds an error
            // body even when send threw.
            if (responseString == null) {
                responseString = httpSender.getLastResponse();
            }
            lastResponseBody = responseString;
        }
        // Error fields are pulled from the response only when the request has no error message
        // paths configured.
        Vector errorPaths = clientRequest.getErrorMessagePaths();
        boolean noPaths = (errorPaths == null) || (errorPaths.size() == 0);

        processResponse(
            capturedException,
            communicationSettings, responseString, noPaths);
    }

    // Parses a JSON, XML or form-encoded response into parameters and picks up the token values.
    private void processResponse(
        OAuthException capturedException,
        HttpExchange communicationSettings,
        String responseString,
        boolean allowTraversalOfResponse) throws OAuthException {
        // A failure with no body to inspect is rethrown unchanged. Otherwise the body is parsed
        // first so its fields can enrich the error.
        if ((capturedException != null)
                && (TextUtil.isNullOrEmpty(responseString))) {
            throw capturedException;
        }
        try {
            // Discards the outgoing parameters, so every request method needs its parameters set
            // again before the next call.
            parameters.clear();

            String str = responseString.trim();

            // Only top-level JSON members are read. Each member is reached by moving from the root
            // to its own path and back to "/", so the index always counts root children. Members
            // whose token type is NULL are skipped, so a null access_token never replaces the
            // token.
            if (str.startsWith("{")) {
                jsonHelper.reset();
                jsonHelper.resolve("CacheContent=true");
                jsonHelper.resolve("StringProcessingOptions=3");

                jsonHelper.parseString(str);

                jsonHelper.setRaw("/");

                for (int i = 0; i < jsonHelper.size2(); i++) {
                    String path = jsonHelper.getPath();
                    jsonHelper.setRaw(path + "/" + jsonHelper.getNameAt(i));

                    if (TextUtil.equalsIgnoreCase(jsonHelper.getTokenTypeName(), "NULL")) {
                        jsonHelper.setRaw("/");
                    } else {
                        String attributeName = jsonHelper.getName();
                        String attributeValue = jsonHelper.getText();

                        parameters.add(new Parameter(attributeName, attributeValue, false));

                        jsonHelper.setRaw("/");
                    }
                }
            } else if (str.startsWith("<")) {
                // Reads the names and values of the children directly under the XML document root.
                xmlHelper.reset();
                xmlHelper.setEnabled(true);
                xmlHelper.config("StringProcessingOptions=1");

                xmlHelper.parseString(str);

                xmlHelper.setXPath("/");

                for (int i = 0; i < xmlHelper.getChildCount(); i++) {
                    String attributeName = xmlHelper.getChildName(i);
                    String attributeValue = xmlHelper.getChildValue(i);

                    parameters.add(new Parameter(attributeName, attributeValue, false));
                }
            } else {
                // Anything not starting with '{' or '<' is read as name=value pairs.
                Vector names = new Vector();
                Vector values = new Vector();

                TextUtil.parsePairs(str, names, values, 3);

                int i = 0;
                while (i < names.size()) {
                    String attributeName = (String) names.get(i);
                    String attributeValue = (String) values.get(i);

                    parameters.add(new Parameter(attributeName, attributeValue, false));
                    i++;
                }
            }

            // Name matching ignores case. If several fields match, the last one in list order
            // wins. Fields named oauth_token, access_token or token all set the token.
            for (int i = 0; i < parameters.size(); i++) {
                Parameter param = (Parameter) parameters.get(i);

                if (!param.isRequestParam()) {
                    String attributeName = param.getName().toLowerCase();

                    if (attributeName.equals("oauth_token") || attributeName.equals("access_token") || attributeName.equals("token")) {
                        setToken(param.getValue());
                    } else if (attributeName.equals("oauth_token_secret")) {
                        setTokenSecret(param.getValue());
                    }
                }
            }
        } catch (Exception ex) {
            // A parse failure is raised only when the request itself succeeded. Otherwise it is
            // dropped and the request error is reported below.
            if (capturedException == null) {
                throw ErrorFactory.wrap((Throwable) ex);
            }
        }
        if (capturedException != null) {
            String errorCode = "";
            String errorDescription = "";
            String extraReference = "";

            // Classifies each non-empty field by its name. A name containing description or
            // message goes to the description. Otherwise uri or url goes to the reference, and
            // otherwise error or code goes to the code, with repeats joined by spaces. For
            // example, {"error":"invalid_grant","error_description":"Bad","error_uri":"u"} gives
            // code invalid_grant, description Bad and reference u.
            if (allowTraversalOfResponse) {

                for (int i = 0; i < parameters.size(); i++) {
                    Parameter param = (Parameter) parameters.get(i);

                    if (!param.isRequestParam()) {
                        String attributeName = param.getName().toLowerCase();
                        String attributeValue = param.getValue();

                        if (!TextUtil.isNullOrEmpty(attributeValue)) {

                            if ((!attributeName.contains("description")) && (!attributeName.contains("message"))) {

                                if ((attributeName.contains("uri")) || (attributeName.contains("url"))) {

                                    extraReference = extraReference + (extraReference.length() == 0 ? "" : " ") + attributeValue;
                                } else if ((attributeName.contains("error")) || (attributeName.contains("code"))) {

                                    errorCode = errorCode + (errorCode.length() == 0 ? "" : " ") + attributeValue;
                                }
                            } else {
                                errorDescription = errorDescription + (errorDescription.length() == 0 ? "" : " ") + attributeValue;
                            }
                        }
                    }
                }
            }
            ErrorDispatcher.dispatch(
                capturedException,
                communicationSettings,
                errorCode, errorDescription, extraReference);
        }
    }

    /**
     * Unlike addParameter, this replaces the value of an existing outgoing parameter and accepts
     * empty values. New names are stored as given, so a mixed-case name cannot be found again by
     * the lowercase lookup.
     */
    public void setParameter(String name, String value) {
        int pos = findParameterIndex(name, true);
        if (pos >= 0) {
            ((Parameter) parameters.get(pos)).setValue(value);
        } else {
            parameters.add(new Parameter(name, value));
        }
    }

    /**
     * Returns 64 lowercase hex digits, padding single digits so byte 0x0A becomes "0a". Any
     * exception yields an empty string.
     */
    public static String sha256Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(message.getBytes("UTF-8"));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                String s = Integer.toHexString(0xFF & digest[i]);
                if (s.length() == 1) {
                    hex.append('0');
                }
                hex.append(s);
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends the token request. OAuth 1.0 relies on the signed header built in executeRequest,
     * while OAuth 2.0 turns the outgoing parameters into a form body here. On success,
     * processResponse stores the returned token fields, and lastRequestLog is recorded whether or
     * not the call fails.
     */
    public void requestAccessToken(
            String accessTokenUrl,
            String verifier,
            String refreshToken,
            boolean hash,
            boolean basicAuth,
            boolean tryClientID,
            Hashtable headers,
            Hashtable postData,
            Hashtable sensitiveStrings) throws OAuthException {
        HttpRequestSettings request = createRequest(settings, requestTemplate);

        // Marks the configured token parameter name as sensitive, along with the fixed OAuth
        // names.
        configureRequest(request, tokenParamName);
        HttpExchange exchange = new HttpExchange(request);
        if (basicAuth) {
            // The Basic value is Base64 of "key:secret" with no URL encoding of either part.
            request.setAuthorization("Basic " + TextUtil.base64Encode(consumerKey + ":" + consumerSecret));
        }

        exchange.setResponseHandler(new ResponseHandler2());

        // This body and content type stay in place for OAuth 1.0. The OAuth 2.0 branch below
        // replaces both.
        if (!TextUtil.isNullOrEmpty(requestBody)) {
            exchange.setRequestBody(requestBody);
            request.setContentType(contentType);
        }

        if (headers != null) {
            Enumeration keys = headers.keys();
            while (keys.hasMoreElements()) {
                String attributeName = keys.nextElement().toString();
                String attributeValue = headers.get(attributeName).toString();

                request.setHeader(attributeName, attributeValue);
            }
        }
        if (TextUtil.isNullOrEmpty(accessTokenUrl)) {
            throw OAuthMessages.newOAuthCancellation("No access token URL specified.");
        }

        // The verifier is added before the key and secret checks, so it stays in the parameter
        // list even if a check below throws.
        if (oauthVersion == 1) {
            if (!TextUtil.isNullOrEmpty(verifier)) {
                addParameter("oauth_verifier", verifier);
            }

            if (TextUtil.isNullOrEmpty(consumerKey)) {
                throw OAuthMessages.newOAuthFailure("No client Id specified in ClientId property.");
            }

            if (TextUtil.isNullOrEmpty(consumerSecret)) {
                throw OAuthMessages.newOAuthFailure("No client secret specified in ClientSecret property.");
            }
        } else if (oauthVersion == 2) {

            StringBuffer body = new StringBuffer();
            // The token parameter pair and, with sendClientCredentials, client_id and
            // client_secret are added first. Because the first value wins, the later client_id
            // additions leave these in place.
            if ((this.includeCredentialsInBody) || (this.jwtBearer)) {
                addParameter(tokenParamName, tokenParamValue);

                if (sendClientCredentials) {
                    addParameter("client_id", consumerKey);
                    addParameter("client_secret", consumerSecret);
                }
            }
            // The JWT bearer flow skips every grant-specific check and parameter below.
            if (jwtBearer) {
                addParameter("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer");
            } else {
                if (grantType == 2) {
                    throw OAuthMessages.newOAuthTimeout("Invalid authorization grant type.");
                }

                // The authorization code grant needs a verifier, which is sent as "code".
                if ((grantType == 0) && (TextUtil.isNullOrEmpty(verifier))) {
                    throw OAuthMessages.newOAuthCancellation("No AuthorizationCode specified.");
                }

                // The hash option replaces client_secret with sha256Hex(secret + "|" + verifier),
                // for example sha256Hex("s|v"). With hash off and includeCredentialsInBody set, no
                // client_secret is added at this point.
                if ((!basicAuth) && (tryClientID)) {
                    addParameter("client_id", consumerKey);

                    if (hash) {

                        if (grantType != 4) {
                            addParameter("hash", sha256Hex(consumerSecret + "|" + verifier));
                        }
                    } else if (!includeCredentialsInBody) {

                        addParameter("client_secret", consumerSecret);
                    }
                }

                // Refresh and SAML grants send no code, redirect_uri or code_verifier. Refresh
                // requires refreshToken, and its hash uses the refresh token in place of the
                // verifier.
                if ((grantType == 4)
                        || (grantType == 6)
                        || (grantType == 7)) {
                    if (grantType == 4) {
                        if (TextUtil.isNullOrEmpty(refreshToken)) {
                            throw OAuthMessages.newOAuthCancellation("RefreshToken is required to refresh the access token.");
                        }

                        addParameter("refresh_token", refreshToken);
                        if (hash) {
                            addParameter("hash", sha256Hex(consumerSecret + "|" + refreshToken));
                        }
                    }
                } else {
                    // Code, password, client and web_server grants all reach here. An empty
                    // verifier means addParameter sends no code.
                    addParameter("code", verifier);

                    if (sendRedirectUri) {
                        if (TextUtil.isNullOrEmpty(callbackUrl)) {
                            addParameter("redirect_uri", "urn:ietf:wg:oauth:2.0:oob");
                        } else {
                            addParameter("redirect_uri", callbackUrl);
                        }
                    }
                    if (!TextUtil.isNullOrEmpty(codeVerifier)) {
                        addParameter("code_verifier", codeVerifier);
                    }
                }
                // grant_type is added only while encodeEnabled is true. Implicit (2) has no entry,
                // and web_server sends "type" rather than grant_type.
                if (getEncodeEnabled()) {
                    switch (grantType) {
                        case 0:
                            addParameter("grant_type", "authorization_code");
                            break;
                        case 1:
                            addParameter("grant_type", "password");
                            break;
                        case 3:
                            addParameter("grant_type", "client_credentials");
                            break;
                        case 4:
                            addParameter("grant_type", "refresh_token");
                            break;
                        case 5:
                            addParameter("type", "web_server");
                            break;
                        case 6:
                            addParameter("grant_type", "urn:ietf:params:oauth:grant-type:saml1_1-bearer");

                            // An empty verifier falls back to the "verifier" setting as the SAML
                            // assertion.
                            addParameter("assertion", TextUtil.valueOrDefault(verifier,
                                settings != null ? settings.get("verifier") : ""));

                            break;
                        case 7:
                            addParameter("grant_type", "urn:ietf:params:oauth:grant-type:saml2-bearer");

                            addParameter("assertion", TextUtil.valueOrDefault(verifier,
                                settings != null ? settings.get("verifier") : ""));
                    }
                }
            }

            // Values given in sensitiveStrings are sent as they are, in place of the encoded parameter values.
            Vector processedParams = new Vector();
            // sensitiveStrings is dereferenced in this loop, so it must be non-null for OAuth 2.0
            // requests. Its keys are matched against the encoded parameter names.
            for (int i = 0; i < parameters.size(); i++) {
                Parameter param = (Parameter) parameters.get(i);

                if (!param.isRequestParam()) {
                    continue;
                }

                String name = encodeValue(param.getName(), this.oauthVersion);
                body.append(name);
                body.append('=');

                String value = "";
                if (sensitiveStrings.containsKey(name)) {
                    value = (String) sensitiveStrings.get(name);
                    processedParams.add(name);
                } else {
                    value = encodeValue(param.getValue(), this.oauthVersion);
                }

                body.append(value);

                body.append('&');
            }

            // Sensitive entries that matched no parameter are appended raw in Hashtable order. For
            // example, code=abc plus {"assertion":"X"} gives "code=abc&assertion=X".
            Enumeration keys = sensitiveStrings.keys();
            while (keys.hasMoreElements()) {
                String attributeName = (String) keys.nextElement();

                if (!processedParams.contains(attributeName)) {

                    body.append(attributeName);
                    body.append('=');
                    body.append(sensitiveStrings.get(attributeName));
                    body.append('&');
                }
            }
            // Removes the trailing '&'. With nothing to send, the body is empty.
            if (body.length() > 0) {
                exchange.setRequestBody(body.substring(0, body.length() - 1));
            } else {
                exchange.setRequestBody("");
            }
            request.setContentType("application/x-www-form-urlencoded");
        }
        try {
            executeRequest(accessTokenUrl, request, exchange);
        } finally {
            lastRequestLog = exchange.getRequestLog();

            // Clears the authorization on a request object that createRequest hands back again
            // whenever a template is set.
            if (grantType == 3) {
                request.setAuthorization("");
            }
            exchange.close();
        }
    }

    // Polls the token URL every 500 ms until a token arrives or the timeout passes.
    public void pollAccessToken(String accessTokenUrl) throws OAuthException {
        if (TextUtil.isNullOrEmpty(accessTokenUrl)) {
            throw OAuthMessages.newOAuthCancellation("No access token URL specified.");
        }

        // Unlike the other request methods, this fetches through ResponseFetcher, so no OAuth 1.0
        // header is built and executeRequest is not used.
        HttpRequestSettings request = createRequest(settings, requestTemplate);

        configureRequest(request);

        request.setUrl(accessTokenUrl);

        HttpExchange exchange = new HttpExchange(request);

        // With the default 120 the limit is now plus 120 seconds. Rounds repeat every 500 ms plus
        // request time until then.
        Date timeLimit = TextUtil.addSeconds(TextUtil.now(), timeout);

        boolean isTimedOut = false;
        do {
            OAuthException ex = null;

            ResponseFetcher responseFetcher = new ResponseFetcher();
            try {
                lastResponseBody = responseFetcher.fetch(exchange);
            } catch (OAuthException e) {
                ex = e;
            }

            // The time check comes before parsing, so the response that arrives after the limit is
            // still processed once.
            if (TextUtil.compareDates(TextUtil.now(), timeLimit) == 1) {
                isTimedOut = true;
            }
            Vector paths = request.getErrorMessagePaths();
            boolean allowTraversal = (paths == null)
                || (paths.size() == 0);

            processResponse(
                ex,
                exchange, lastResponseBody, allowTraversal);

            // The token field is tested after every round, so a token left from an earlier call
            // also ends the loop after the first round. An exception from processResponse also
            // ends the loop.
            if ((!TextUtil.isNullOrEmpty(token)) || (isTimedOut)) {
                break;
            }
            try {
                Thread.sleep(500L);
            } catch (Exception e) {
                InterruptScope.checkInterrupt(e);
            }
        } while (true);
        if (isTimedOut) {
            throw ErrorFactory.create(OAuthMessages.newOAuthBuilder("Timeout. Please try again.").setCode(327681).build());
        }
    }

    /**
     * Checks the key, secret and URL, adds oauth_callback, then sends through executeRequest. A
     * successful reply fills token and tokenSecret, which buildAuthorizationUrl and the access
     * token step then use.
     */
    public void requestRequestToken(String requestTokenUrl) throws OAuthException {
        if (TextUtil.isNullOrEmpty(consumerKey)) {
            throw OAuthMessages.newOAuthFailure("No client Id specified in ClientId property.");
        }

        if (TextUtil.isNullOrEmpty(consumerSecret)) {
            throw OAuthMessages.newOAuthFailure("No client secret specified in ClientSecret property.");
        }

        if (TextUtil.isNullOrEmpty(requestTokenUrl)) {
            throw OAuthMessages.newOAuthCancellation("No request token URL specified.");
        }

        if (TextUtil.isNullOrEmpty(callbackUrl)) {
            addParameter("oauth_callback", "oob");
        } else {
            addParameter("oauth_callback", callbackUrl);
        }

        HttpRequestSettings request = createRequest(settings, requestTemplate);

        request.setProgressListener(logger);

        configureRequest(request);
        HttpExchange exchange = new HttpExchange(request);

        exchange.setResponseHandler(new ResponseHandler2());
        try {
            executeRequest(requestTokenUrl, request, exchange);
        } finally {
            lastRequestLog = exchange.getRequestLog();

            exchange.close();
        }
    }

    /**
     * Three cases apply. A non-empty map sends only its pairs, with keys as given and values
     * encoded. An empty map with OAuth 1.0 sends oauth_token. Otherwise OAuth 2.0 sends client_id,
     * response_type, redirect and PKCE values plus every outgoing parameter. The map must be
     * non-null.
     */
    public String buildAuthorizationUrl(OAuthSettings httpAuthorizationHeaderOptions, String authorizationUrl, Hashtable queryParamsForHTTPRedirect) throws OAuthException {
        if (TextUtil.isNullOrEmpty(authorizationUrl)) {
            throw OAuthMessages.newOAuthCancellation("No authorization URL specified.");
        }
        StringBuffer query = new StringBuffer();
        query.append(authorizationUrl);
        // Appends '&' when the URL already has a query, so "A?x=1" continues as "A?x=1&".
        query.append(authorizationUrl.indexOf('?') < 0 ? '?' : '&');
        if (queryParamsForHTTPRedirect.size() > 0) {
            Enumeration keys = queryParamsForHTTPRedirect.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                String value = (String) queryParamsForHTTPRedirect.get(key);

                // "fromresponse" stands for the token received earlier.
                if (((key.equals("token")) || (key.equals("oauth_token"))) && (value.equals("fromresponse"))) {
                    value = token;
                }

                query.append(key + "=");
                query.append(encodeValue(value, oauthVersion));
                query.append('&');
            }

        } else if (oauthVersion == 1) {
            if (TextUtil.isNullOrEmpty(token)) {
                throw OAuthMessages.newOAuthCancellation("No token specified in Token property.");
            }

            query.append("oauth_token=");
            query.append(encodeValue(token, oauthVersion));
        } else if (oauthVersion == 2) {
            if (TextUtil.isNullOrEmpty(consumerKey)) {
                throw OAuthMessages.newOAuthFailure("No client Id specified in ClientId property.");
            }
            // Only the code (0), implicit (2) and web_server (5) grants build an authorization
            // URL. response_type is "code" for 0 and "token" for 2 and 5.
            if ((grantType != 0) && (grantType != 2) && (grantType != 5)) {
                throw OAuthMessages.newOAuthTimeout("Invalid authorization grant type.");
            }

            addParameter("client_id", consumerKey);
            addParameter("response_type", grantType == 0 ? "code" : "token");

            if (sendRedirectUri) {
                // A parameter named by callbackUrlKey overrides the name of the redirect parameter.
                String name = "redirect_uri";
                for (int i = 0; i < parameters.size(); i++) {
                    Parameter param = (Parameter) parameters.get(i);
                    // This match compares names exactly, with no lowercasing. Only the first match
                    // is used and removed.
                    if (param.getName().equals(callbackUrlKey)) {
                        name = param.getValue();
                        parameters.remove(param);
                        break;
                    }
                }

                if (TextUtil.isNullOrEmpty(callbackUrl)) {
                    addParameter(name, "urn:ietf:wg:oauth:2.0:oob");
                } else {
                    addParameter(name, callbackUrl);
                }
            }
            if (!TextUtil.isNullOrEmpty(codeChallenge)) {
                addParameter("code_challenge", codeChallenge);
                addParameter("code_challenge_method", codeChallengeMethod);
            }
            // Includes anything set earlier with setParameter. The values added here stay in the
            // list after the URL is returned.
            for (int i = 0; i < parameters.size(); i++) {
                Parameter param = (Parameter) parameters.get(i);
                if (param.isRequestParam()) {
                    query.append(encodeValue(param.getName(), oauthVersion));
                    query.append('=');
                    query.append(encodeValue(param.getValue(), oauthVersion));
                    query.append('&');
                }
            }
        }
        // Trims the final '&' left by the loops.
        if (query.toString().endsWith("&")) {
            query.setLength(query.length() - 1);
        }
        return query.toString();
    }

    /**
     * Builds the body directly instead of going through the parameter list, URL-encoding every
     * value whatever the OAuth version. For example:
     * "grant_type=password&username=u&password=p&client_id=k&scope=s". The scope argument, not the
     * scope field, is used.
     */
    public void requestPasswordAccessToken(String accessTokenUrl, String userid, String password, String scope, Hashtable sensitiveStrings, boolean basicAuth) throws OAuthException {
        if (settings != null) {
            // Clears the stored user and password in settings before the request is created.
            settings.put("password", (String) null);
            settings.put("user", (String) null);
        }

        HttpRequestSettings request = createRequest(settings, requestTemplate);

        request.setProgressListener(logger);

        request.getSensitiveUrlParams().add("client_id");
        request.getSensitiveUrlParams().add("client_secret");
        request.setEncodeSensitivePostData(true);

        if (!request.getSensitiveResponseParams().contains("access_token")) {
            request.getSensitiveResponseParams().add("access_token");
        }
        if (!request.getSensitiveResponseParams().contains("id_token")) {
            request.getSensitiveResponseParams().add("id_token");
        }
        if (!request.getSensitiveResponseParams().contains("refresh_token")) {
            request.getSensitiveResponseParams().add("refresh_token");
        }
        request.setEncodeSensitiveAttributes(true);

        HttpExchange exchange = new HttpExchange(request);

        StringBuilder queryBuilder = new StringBuilder();

        // The scope argument is written into the caller's Hashtable only when that table has no
        // non-empty scope of its own.
        boolean scopeEmpty = (!sensitiveStrings.containsKey("scope"))
            || (TextUtil.isNullOrEmpty((String) sensitiveStrings.get("scope")));

        if ((!TextUtil.isNullOrEmpty(scope))
                && (scopeEmpty)) {
            sensitiveStrings.put("scope", scope);
        }

        queryBuilder.append("grant_type=password" + "&username=" + TextUtil.urlEncode(userid) + "&password=" + TextUtil.urlEncode(password));

        // With basicAuth, the key and secret go only in the header. Otherwise each is appended to
        // the body only if non-empty.
        if (basicAuth) {
            request.setAuthorization("Basic " + TextUtil.base64Encode(consumerKey + ":" + consumerSecret));
        } else {
            if (!TextUtil.isNullOrEmpty(consumerKey)) {
                queryBuilder.append("&client_id=").append(TextUtil.urlEncode(consumerKey));
            }

            if (!TextUtil.isNullOrEmpty(consumerSecret)) {
                queryBuilder.append("&client_secret=").append(TextUtil.urlEncode(consumerSecret));
            }
        }
        Enumeration keys = sensitiveStrings.keys();
        while (keys.hasMoreElements()) {
            String attributeName = (String) keys.nextElement();
            String attributeValue = (String) sensitiveStrings.get(attributeName);

            queryBuilder.append("&" + attributeName + "=" + TextUtil.urlEncode(attributeValue));
        }

        exchange.setRequestBody(queryBuilder.toString());

        request.setContentType("application/x-www-form-urlencoded");
        try {
            executeRequest(accessTokenUrl, request, exchange);
        } finally {
            lastRequestLog = exchange.getRequestLog();
            exchange.close();
        }
    }

    public void configureRequest(HttpRequestSettings requestConfiguration) {
        configureRequest(requestConfiguration, null);
    }

    // Marks the OAuth secrets and tokens of the request and response as sensitive.
    public void configureRequest(HttpRequestSettings requestConfiguration, String tokenParamName) {

        requestConfiguration.getSensitiveUrlParams().add("client_secret");
        requestConfiguration.getSensitiveUrlParams().add("refresh_token");

        requestConfiguration.getSensitiveUrlParams().add("code");

        requestConfiguration.getSensitiveUrlParams().add("assertion");

        requestConfiguration.setEncodeSensitivePostData(true);
        requestConfiguration.setProgressListener(logger);

        if (tokenParamName != null) {
            requestConfiguration.getSensitiveUrlParams().add(tokenParamName);
        }

        if (!requestConfiguration.getSensitiveResponseParams().contains("access_token")) {
            requestConfiguration.getSensitiveResponseParams().add("access_token");
        }
        if (!requestConfiguration.getSensitiveResponseParams().contains("token")) {
            requestConfiguration.getSensitiveResponseParams().add("token");
        }
        if (!requestConfiguration.getSensitiveResponseParams().contains("id_token")) {
            requestConfiguration.getSensitiveResponseParams().add("id_token");
        }
        if (!requestConfiguration.getSensitiveResponseParams().contains("refresh_token")) {
            requestConfiguration.getSensitiveResponseParams().add("refresh_token");
        }
        if (!requestConfiguration.getSensitiveResponseParams().contains("oauth_token")) {
            requestConfiguration.getSensitiveResponseParams().add("oauth_token");
        }
        if (!requestConfiguration.getSensitiveResponseParams().contains("oauth_token_secret")) {
            requestConfiguration.getSensitiveResponseParams().add("oauth_token_secret");
        }
        requestConfiguration.setEncodeSensitiveAttributes(true);
    }

    public void setRequestBody(String body) throws OAuthException {
        requestBody = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSendClientCredentials(boolean sendClientCredentials) {
        this.sendClientCredentials = sendClientCredentials;
    }

    public void setTokenParamName(String tokenParamName) {
        this.tokenParamName = tokenParamName;
    }

    public void setSendRedirectUri(boolean sendRedirectUri) {
        this.sendRedirectUri = sendRedirectUri;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private HttpRequestSettings createRequest(ConfigSource connectionOptions, HttpRequestSettings existingClientRequest) throws OAuthException {
        // A template always wins. Without one, a null settings record yields null.
        if (existingClientRequest != null) {
            return existingClientRequest;
        }
        if (connectionOptions == null) {
            return null;
        }
        // Writes a default pool key into the shared settings record when none is set.
        if (connectionOptions.count("connectionpoolkey") <= 0) {
            connectionOptions.put("connectionpoolkey", "OAuthOputils");
        }
        // existingClientRequest is null at this point, so the credentials provider comes from
        // apiCallLimiter.
        ApiCallLimiter requestCredentials = existingClientRequest == null ? null : existingClientRequest.getCredentialsProvider();

        if (requestCredentials == null) {
            requestCredentials = apiCallLimiter;
        }
        return new HttpRequestSettings(connectionOptions, logger, requestCredentials);
    }

    // OAuth 1.0 and 2.0 use different encodings.
    private static String encodeValue(String value, int version) throws OAuthException {
        // Version 1 uses oauthEncode. Any other version uses urlEncode.
        if (version == 1) {
            return TextUtil.oauthEncode(value);
        }
        return TextUtil.urlEncode(value);
    }
}
