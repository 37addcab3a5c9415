/*
 * Holds the settings for one HTTP or HTTPS request and fills them from a ConfigSource. The
 * configure method reads keys in a fixed order through private helpers: headers and cookies, SSL
 * and general request options, authentication, logging and sensitive-value lists, attachments and
 * retry rules, proxy, firewall, then internal flags. Any failure is wrapped through ErrorFactory.
 * Callers then read the values through getters. getAllHeaders merges headers that were put
 * explicitly with headers derived from single fields, and isTextContentType checks the binary
 * content-type table filled during SSL configuration. The internal-config, error-path and
 * retry-rule lists only grow, so a second configure call on one instance appends the same entries
 * again.
 */
package BrareBex;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// The configurable settings for an individual HTTP/HTTPS request, like proxy.
// All the configurable settings are the fields of this class and these fields can be accessed
// outside of this class by the corresponding getter and setter methods inside this class.

public class HttpRequestSettings {

	// Internal configuration entries, e.g. "UseInternalSecurityAPI=true"
	private List<String> internalConfigs = new ArrayList<String>();

	/**
	 * configureSensitive replaces the URL and response lists from comma-separated config values.
	 * This class adds nothing to the post, header and cookie lists. Their getters return these
	 * live lists, not copies.
	 */
	private ArrayList<String> sensitiveUrlParams = new ArrayList<String>();
	private ArrayList<String> sensitiveResponseParams = new ArrayList<String>();
	private ArrayList<String> sensitivePostParams = new ArrayList<String>();
	private ArrayList<String> sensitiveHeaderNames = new ArrayList<String>();
	private ArrayList<String> sensitiveCookieNames = new ArrayList<String>();

	/**
	 * Set only through setInputStream, which ignores null, so once a stream is stored it cannot be
	 * cleared through this class.
	 */
	private InputStream inputStream = null;
	private OutputStream outputStream = null;

	/**
	 * Raw Hashtable of explicitly set headers. Hashtable refuses null keys and values, so
	 * setHeader with a null name or value throws NullPointerException, and configure wraps that.
	 */
	private Hashtable      headers = new Hashtable();
	/**
	 * Cookie name to value. As with headers, a null name or value makes Hashtable.put throw
	 * NullPointerException.
	 */
	private Hashtable<String, String> cookies = new Hashtable<String, String>();
	/**
	 * Lower-cased MIME type mapped to a marker string. addBinaryContentType always stores
	 * "binary", and isTextContentType reports text only when the stored marker equals "text".
	 */
	private Hashtable<String, String> binaryContentTypes = new Hashtable<String, String>();

	// Event listeners and Session Management
	private Logger2 progressListener;
	/**
	 * Stays null on an instance built with the no-argument constructor until setSessionStore is
	 * called. setSessionStore never stores null.
	 */
	private SessionStore sessionStore;
	
	/**
	 * configureSsl fills this from the "accept" key, setAccept writes the same field, and
	 * getAllHeaders emits it as the Accept header.
	 */
	private String baseUrl            = null; // value of the Accept header
	private String authorization      = null;
	private String authScheme         = null;
	/**
	 * Replaced by configureAttachments only when the "charset" key is non-empty, so a missing key
	 * keeps utf-8.
	 */
	private String charset            = "utf-8";
	private String contentEncoding    = null;
	/**
	 * Copied as-is from "connectionpoolkey", so it is null when the key is absent.
	 */
	private String connectionPoolKey = null;	
	private String connectionId       = null;
	private String userQueryId        = null;
	/**
	 * configureSsl overrides this only with a non-empty "contenttype" value. Because the default
	 * is non-empty, getAllHeaders adds a Content-Type header unless a caller sets this to null or
	 * empty.
	 */
	private String contentType        = "application/x-www-form-urlencoded";
	private String httpVersion        = null; // set to 1.1 when no version is configured
	private String ifModifiedSince    = null;
	private String kerberosSpn        = null;
	private String kerberosRealm      = null;
	private String kerberosKdc        = null;
	private String kerberosServiceRealm = null;
	private String kerberosServiceKdc = null;
	private String kerberosToken      = null;
	private String kerberosTicketCache = null;
	private String kerberosKeytabFile = null;
	private String kerberosEncryptionTypes = null;	
	private boolean encodeUrl         = true;
	private boolean debugEnabled      = false;
	private String localHost          = null;
	private String localFile          = null;
	private String password           = null;
	private String referer            = null; // The "Referer" header.
	private String sslCert            = null; // Server trust store file
	private String sslClientCert      = null; // Client certificate/store file path
	private String sslClientCertPassword = null; // Client certificate password
	private String sslClientCertSubject = null; // Client certificate subject name
	private String sslClientCertType  = null; // Client certificate store type
	private int    retryCount         = -1;

	protected String url              = null;
	private boolean hasInputStream    = false;
	private String httpMethod         = "POST";
	private String user               = null;
	private String userAgent          = null;
	/**
	 * configureSsl replaces this with parseFlag("followredirects"): True gives 1, False gives 0, a
	 * number is used as-is, and anything else keeps the current value.
	 */
	private int maxRedirects          = 1;
	private boolean keepAlive         = true;
	private boolean followRedirects   = true;
	/**
	 * configure replaces this from the "timeout" key and falls back to the current value, 60
	 * unless already changed, when the key does not parse.
	 */
	private int timeout               = 60;
	private int connectionLimit       = -1;
	/**
	 * 1024 * 100 = 102400 and 1024 * 256 = 262144. Both defaults survive configure when their keys
	 * are missing or unparsable, because the current value is passed as the fallback.
	 */
	private int transferDataLimit     = 1024 * 100;
	private int httpInBufferSize      = 1024 * 256;
	private boolean encodeSensitivePostData = false;
	private boolean encodeSensitiveAttributes = false;
	private boolean hideRequest       = false;
	private boolean hideResponse      = false;
	private boolean useNtlmV1	      = false;	
	private boolean allowGetWithPostData = false;
	/**
	 * Left at the Java default of false until configureSsl reads "EnableHttpRequestMetrics".
	 */
	private boolean enableHttpRequestMetrics;

	private String logFile            = null;
	/**
	 * Stays -1 unless the "verbosity" key is non-empty; setVerbosity then stores the parsed
	 * number, or 1 if it does not parse.
	 */
	private int verbosity             = -1;
	private String httpTestFile       = null;
	private boolean httpTestFileIsByteData = false;
	private TestFileGenerator testFileGenerator = null;
	private String errorMessageEncoding = null;
	/**
	 * configureRetry appends to these vectors in index order on each call and never clears them.
	 */
	private Vector<String> errorCodePaths = new Vector<String>();
	private Vector<String> errorMessagePaths = new Vector<String>();
	private Vector<ErrorRetryRule> errorRetryRules = new Vector<ErrorRetryRule>();
	/**
	 * Empty unless "platformerrors" is set; then it holds the comma-separated words in order.
	 */
	private String[] platformErrors = new String[0];
	private boolean retryOnCommonError = true;
	/**
	 * Both start empty and are replaced as a whole by configureRetry when their comma-separated
	 * keys are non-empty.
	 */
	private int[] retryStatusCodes = new int[0];
	private int[] keyNotFoundStatusCodes = new int[0];  
	// Status codes that indicate a key was not found

	private String proxyServer        = null;
	/**
	 * configureProxy overwrites this with the raw "proxy_auto" value, so after configure it holds
	 * whatever the source returned, including null. The "false" default only survives on instances
	 * that never run configure.
	 */
	private String proxyAuto          = "false";
	/**
	 * configureProxy sets this to 0, not -1, when "proxy_port" is missing or unparsable.
	 */
	private int proxyPort             = -1;
	private String proxyUser          = null;
	private String proxyPassword      = null;
	private String proxyAuthScheme    = null;
	private String proxyAuthToken     = null;
	/**
	 * Kept as "auto" unless the source returns a non-null "proxy_ssltype".
	 */
	private String proxySslType		  = "auto";
	private String proxyExceptions    = null;
	private String firewallPassword    = null;
	private int firewallPort          = 0;
	private String firewallServer      = null;
	private String firewallType        = null;
	private String firewallUser        = null;
	
	/**
	 * Set last in configure from the callLimiter argument. The two-argument constructor passes
	 * null here.
	 */
	private ApiCallLimiter credentialsProvider = null;
	
	/**
	 * Builds the settings and reads them all immediately. Any OAuthException from configure
	 * escapes the constructor.
	 */
	public HttpRequestSettings(ConfigSource rs, Logger2 progressListener, ApiCallLimiter callLimiter) throws OAuthException {
		configure(rs, progressListener, callLimiter);
	}

	/**
	 * Same as the three-argument form with no ApiCallLimiter, so getCredentialsProvider returns
	 * null.
	 */
	public HttpRequestSettings(ConfigSource rs, Logger2 progressListener) throws OAuthException {
		configure(rs, progressListener, null);		
	}

	/**
	 * Leaves every field at its declared default. sessionStore and httpVersion stay null until
	 * their setters are called.
	 */
	public HttpRequestSettings( ) {
	}

	// Reads all settings from the configuration source.
	public void configure(ConfigSource rs, Logger2 progressListener, ApiCallLimiter callLimiter) throws OAuthException {
		// Order matters here. configureSensitive reads authScheme, so configureAuth must run
		// before it. The URL is read first, so a bad url fails before any other key is touched.
		// Because every step sits in one try block, an exception leaves the object partly filled:
		// steps before the failure have run and later ones have not.
		try{
			// A missing or non-boolean "usehttpkeepalive" value falls back to true.
			this.keepAlive = TextUtil.toBoolean(rs.get("usehttpkeepalive"), true);

			// URL
			if (this.url == null) {
				String url = parseUrl(rs);
				if(url != null && url.length() > 0)
					setUrl(url);
			}
			
			this.connectionPoolKey = rs.get("connectionpoolkey");
			
			// Stored even when null, which clears any user agent set before configure.
			setUserAgent(rs.get("useragent"));

			// Runs before configureSsl, so explicit headers and cookies are in place before any
			// derived settings.
			configureHeaders(rs);

			configureSsl(rs);

			configureAuth(rs);

			setProgressListener(progressListener);

			configureSensitive(rs);
			
			configureAttachments(rs);
			
			// The current timeout is the fallback, so a missing key keeps 60 on a fresh instance.
			setTimeout(TextUtil.toInt(rs.get("timeout"), timeout));
			
			// Proxy Section
			configureProxy(rs);

			// Firewall Section
			configureFirewall(rs);

			// Runs after the firewall section and appends feature flags to internalConfigs. Its
			// last entry, AlwaysFireStartTransfer, is added on every call.
			configureInternal(rs);
			
			setCredentialsProvider(callLimiter);
			
		} 	catch (Exception e) {
			// Every exception, whether an OAuthException from a helper or a runtime exception such
			// as a Hashtable NullPointerException, goes through ErrorFactory.wrap, and the result
			// is thrown as configure's failure.
			throw ErrorFactory.wrap((Throwable) e);
		}	
	}

	private void configureHeaders(ConfigSource rs) throws OAuthException {
		// Names and values are paired by index, and the smaller count wins. For example, 3 names
		// and 2 values give 2 headers, and the third name is dropped.
		if(rs.count("header:name") > 0) {
			final int namesize = Math.min(rs.count("header:name"), rs.count("header:value"));
			for(int i = 0; i < namesize; i++) {
				setHeader(rs.get("header:name", i), rs.get("header:value", i));
			}
		}
		// Handle cookies
		final int cookiesize = Math.max(rs.count("cookiename"), rs.count("cookievalue"));
		// Unlike headers, cookies use the larger of the two counts. With 2 names and 1 value,
		// index 1 still reaches addCookie with whatever rs.get returns for the missing value; if
		// that is null, Hashtable.put throws.
		for(int i = 0; i < cookiesize; i++) {
			this.addCookie(rs.get("cookiename", i), rs.get("cookievalue", i));
		}
	}

	private void configureSsl(ConfigSource rs) throws OAuthException  {

		// SSL Section
		this.setSslCert(rs.get("sslcert"));
		this.setLocalHost(rs.get("localhost"));

		// SSL Client Certificate Section
		this.setSslClientCert(rs.get("SSLClientCert"));
		this.setSslClientCertPassword(rs.get("SSLClientCertPassword"));
		// An empty or missing subject becomes "*".
		this.setSslClientCertSubject(TextUtil.isNullOrEmpty(rs.get("SSLClientCertSubject")) 
				? "*" : rs.get("SSLClientCertSubject"));
		this.setSslClientCertType(rs.get("SSLClientCertType"));

		// Platform SSL certificates
		try {
			// The last argument is true only when "sslcert" is exactly "*". setSessionStore turns
			// a null result into SessionStoreDefaults.INSTANCE. Any failure while loading is
			// rewrapped with a message that includes the cause text.
			this.setSessionStore(PlatformTrustStore.load(rs.get("JavaTrustStorePath"), rs.get("JavaTrustStoreType"), rs.get("JavaTrustStoreProvider"), rs.get("JavaTrustStorePassword"), "*".equals(rs.get("sslcert"))));
		} catch (Exception e) {
			throw ErrorFactory.wrapWithInfo(e, OAuthMessages.newOAuthBuilder("Could not initialize platform trust store. Error: {0}", TextUtil.getMessage(e)).build());
		}
		
		// support overriding the Content-Type
		if (!TextUtil.isNullOrEmpty(rs.get("contenttype"))) {
			this.setContentType(rs.get("contenttype"));
		}

		// setHttpVersion maps an empty value to "1.1" and throws for an unrecognised one, which
		// stops configure at this point.
		this.setHttpVersion(rs.get("httpverion"));

		// Falls back to the current limit, 102400 on a fresh instance, when the value does not
		// parse.
		parseTransferDataLimit(rs.get("TransferDataLimit"));
		this.setIfModifiedSince(rs.get("ifmodifiedsince"));
		// Example: "TRUE" gives 1 and "false" gives 0 through parseFlag, "5" gives 5, and a
		// missing key keeps the current maxRedirects. The followRedirects field is not touched
		// here.
		this.setMaxRedirects(this.parseFlag(rs.get("followredirects")));
		// The "accept" value goes into baseUrl, which getAllHeaders later emits as the Accept
		// header.
		this.setBaseUrl(rs.get("accept"));
		
		this.setReferer(rs.get("referer"));

		setLocalFile(rs.get("localfile"));

		this.setContentEncoding(rs.get("contentencoding"));
		// The current buffer size is the fallback, so a missing key keeps 262144.
		this.setHttpInBufferSize(TextUtil.toInt(rs.get("HttpInBufferSize"), httpInBufferSize));
		this.setAllowGetWithPostData(TextUtil.toBoolean(rs.get("AllowGETwithPostData"), allowGetWithPostData));
		// the list of MIME types (binary types) that do not map to "text/*".
		String[] listBinaryMIMETypes = new String[] {"application/x-protobuf", "application/grpc",
													"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
													"application/vnd.openxmlformats-officedocument.spreadsheetml.document",
													"application/vnd.openxmlformats-officedocument.presentationml.document",
													"application/octet-stream", "application/x-thrift", "application/zip", 
													"application/x-zip-compressed", "application/x-gzip", "application/x-tar"}; 

		// Defaults to false when the key is absent or not boolean.
		setEnableHttpRequestMetrics(TextUtil.toBoolean(rs.get("EnableHttpRequestMetrics"), false));
		
		// fill up the hashtable with the default list of binary MIME types
		for (final String binaryType: listBinaryMIMETypes) {
			addBinaryContentType(binaryType);
		}
	}

	private void configureAuth(ConfigSource rs) throws OAuthException  {
		this.setUser(rs.get("user"));
		this.setPassword(rs.get("password"));
		this.setAuthScheme(rs.get("authscheme"));	
		this.setUseNtlmV1(TextUtil.toBoolean(rs.get("usentlmv1"), false));
		// When a test file is configured, the Authorization value is built as "Basic " plus base64
		// of user + ":" + password, and "authentication" is ignored. Java string concatenation
		// turns a missing user or password into the text "null".
		if (!TextUtil.isNullOrEmpty(rs.get("__httptestfile")) ) {
			this.setAuthorization("Basic " + (TextUtil.base64Encode(rs.get("user") +":"+ rs.get("password"))));
		} else {
			// Outside test-file mode the raw "authentication" value is used, and getAllHeaders
			// sends it as the Authorization header when non-empty.
			this.setAuthorization(rs.get("authentication"));
		}


		//Kerberos authentication parameters.
		this.setKerberosSpn(rs.get("kerberosspn"));
		this.setKerberosRealm(rs.get("kerberosrealm"));
		this.setKerberosKdc(rs.get("kerberoskdc"));
		this.setKerberosServiceRealm(rs.get("kerberosservicerealm"));
		this.setKerberosServiceKdc(rs.get("kerberosservicekdc"));
		this.setKerberosToken(rs.get("kerberostoken"));
		this.setKerberosTicketCache(rs.get("kerberosTicketCache"));
		this.setKerberosKeytabFile(rs.get("kerberosKeytabFile"));
		this.setKerberosEncryptionTypes(rs.get("kerberosEncryptionTypes"));
		// The "kerberosUseTCP" value falls back to true when absent or not boolean.
		this.setEncodeUrl(TextUtil.toBoolean(rs.get("kerberosUseTCP"), true));
	}

	private void configureSensitive(ConfigSource rs) throws OAuthException  {
		// The whole block is skipped when "verbosity" is empty. Log file, hide flags, connection
		// and query ids, and the sensitive lists then keep their defaults.
		if (!TextUtil.isNullOrEmpty(rs.get("verbosity"))) { 
			this.setLogFile(rs.get("logfile"));
			this.setVerbosity(rs.get("verbosity"));
			this.setHideRequest(TextUtil.toBoolean(rs.get("hidingrequest"), false));
			this.setHideResponse(TextUtil.toBoolean(rs.get("hidingresponse"), false));
			this.setConnectionId(rs.get("connectionid"));
			this.setUserQueryId(rs.get("userqueryid"));
			String urlParams = rs.get("sensitiveurlparams");
			if(!TextUtil.isNullOrEmpty(urlParams)) {
				// This replaces the list. Authorization is appended only on this path, so it is
				// not added when "sensitiveurlparams" is empty. The check uses authScheme, which
				// configureAuth has already set.
				this.setSensitiveUrlParams(urlParams);
				// Hide the Authorization header for basic authentication
				if (authScheme != null && TextUtil.equalsIgnoreCase(authScheme, "basic"))
					sensitiveUrlParams.add("Authorization");
			}

			String responseParams = null;
			String responseAttributesConfig = rs.get("sensitiveresponseattributes");
			// The response list is replaced only when the config value is non-empty; otherwise it
			// keeps its current contents.
			if(!TextUtil.isNullOrEmpty(responseAttributesConfig)) {
				responseParams = responseAttributesConfig;
				this.setSensitiveResponseParams(responseParams);
			}
		}
	}

	private void configureAttachments(ConfigSource rs) throws OAuthException {
	    
		if(!TextUtil.isNullOrEmpty(rs.get("attachfile"))) {
			// Opens the file at once. If it cannot be opened, configure fails here with "Unable to
			// open the file."
			this.attachFile(rs.get("attachfile"));
		}

		if(!TextUtil.isNullOrEmpty(rs.get("charset"))) {
			this.setCharset(rs.get("charset"));
		}
		if (!TextUtil.isNullOrEmpty(rs.get("retryoncommonerror"))) { 
			// Only reached when the key is non-empty, so a missing key keeps the current value,
			// true by default.
			this.setRetryOnCommonError(TextUtil.toBoolean(rs.get("retryoncommonerror"), true)); 
		} 
		if (!TextUtil.isNullOrEmpty(rs.get("platformerrors"))) {
			// The words are copied into a new array of the same length. For example, "a,b" gives
			// {"a","b"}, and the previous platformErrors array is discarded.
			String[] platformErrorWords = TextUtil.split(rs.get("platformerrors"), ",");
			this.platformErrors = new String[platformErrorWords.length];
			for (int i = 0; i < this.platformErrors.length; i++) {
				this.platformErrors[i] = platformErrorWords[i];
			}
		}  
		// Runs after platform errors and before the encoding flags. Its lists append rather than
		// replace.
		configureRetry(rs);
		
		if (!TextUtil.isNullOrEmpty(rs.get("encodingsensitiveattributes"))) {
			this.setEncodeSensitiveAttributes(TextUtil.toBoolean(rs.get("encodingsensitiveattributes"), false));
		}
				
		if (!TextUtil.isNullOrEmpty(rs.get("encodingsensitivepostdata"))) {
			this.setEncodeSensitivePostData(TextUtil.toBoolean(rs.get("encodingsensitivepostdata"), false));
		}
		
		// HTTP Test Files
		this.httpTestFile = rs.get("__httptestfile");
		// The current flag, false by default, is the fallback when the key is missing.
		this.httpTestFileIsByteData = TextUtil.toBoolean(rs.get("__httpTestFileIsByteData"), this.httpTestFileIsByteData);
		String httpTestFileGen = rs.get("__genhttptestfile");
		String httpTestFileGenParams = rs.get("__genhttptestfileparams");
		String httpTestFileGenStreamDir = rs.get("__genhttptestfilestreamdir");
		// A generator is created only when "__genhttptestfile" is non-empty. The stream directory
		// and params are passed as read, even if null.
		if (!TextUtil.isNullOrEmpty(httpTestFileGen)) {
			this.testFileGenerator = TestFileGenerator.create(httpTestFileGen, httpTestFileGenStreamDir, httpTestFileGenParams);
		}
	}
	
	private void configureProxy(ConfigSource rs) throws OAuthException {
	    // Validation in setProxyServer runs first, so a value with a scheme or a numeric port
	    // suffix stops configure here.
	    this.setProxyServer(rs.get("proxy_server"));
	    this.proxyAuto = rs.get("proxy_auto");
	    this.proxyPort = TextUtil.toInt(rs.get("proxy_port"), 0);
		this.proxyUser = rs.get("proxy_user");
		this.proxyPassword = rs.get("proxy_password");
		// proxy_ssltype defaults to "auto"
		if (rs.get("proxy_ssltype") != null) {
			this.proxySslType = rs.get("proxy_ssltype");
		}
		this.proxyAuthToken = rs.get("proxy_authtoken");  
		this.proxyAuthScheme = rs.get("proxy_authscheme");
		this.proxyExceptions = rs.get("proxy_exceptions");
	}
	
	private void configureFirewall(ConfigSource rs) throws OAuthException {
	    
	    this.firewallServer      = rs.get("firewall_server");
		// A missing or unparsable port gives 0.
		this.firewallPort        = TextUtil.toInt(rs.get("firewall_port"), 0);
		this.firewallUser        = rs.get("firewall_user");
		this.firewallPassword    = rs.get("firewall_password");
		this.firewallType        = TextUtil.valueOrDefault(rs.get("firewall_type"),"");
	}
	
	private void configureInternal(ConfigSource rs) throws OAuthException {
		// Each "internalconfig" entry is appended in source order, before the flags derived below,
		// so hasInternalConfig sees both.
		if (rs.count("internalconfig") > 0) {
			int sz = rs.count("internalconfig");
			for ( int i = 0; i < sz; i++) {
			    String config = rs.get("internalconfig", i);
			    addInternalConfig(config);
			}
		}
		
		final String recordToFile = rs.get("recordtofile");
		if (!TextUtil.isNullOrEmpty(recordToFile)) {
			// The path is wrapped in double quotes. For example, a recordtofile of out.log becomes
			// RecordToFile="out.log".
			addInternalConfig("RecordToFile="+"\""+recordToFile+"\"");
		}

		final boolean useInternalSecurityAPI = TextUtil.toBoolean(rs.get("UseInternalSecurityAPI"), false);
	
		// The internal API takes precedence, so when both keys are true only
		// UseInternalSecurityAPI=true is added.
		if (useInternalSecurityAPI) {
			// Use the internal security api
			addInternalConfig("UseInternalSecurityAPI=true");
		} else if (TextUtil.toBoolean(rs.get("UseManagedSecurityAPI"), false)) {
			// Use the managed security api
			addInternalConfig("UseManagedSecurityAPI=true");
		}
		
		final boolean usePlatformHTTP = TextUtil.toBoolean(rs.get("UsePlatformHTTP"), false);
		if (usePlatformHTTP) {
			// The config key UsePlatformHTTP is added under the different name
			// UsePlatformHTTPClient.
			addInternalConfig("UsePlatformHTTPClient=true");
		}
		
		if(!TextUtil.isNullOrEmpty(rs.get("SSLEnabledProtocols"))) {
		  // The protocols text is appended after "SSLEnabledProtocols=" without parsing.
		  addInternalConfig("SSLEnabledProtocols=" + rs.get("SSLEnabledProtocols"));
		}
		
		// Only set the preauthenticate when it is specifically requested
	    if (TextUtil.toBoolean(rs.get("PreAuthenticate"), false)) {
	      addInternalConfig("PreAuthenticate=true");
	    }
		if (!TextUtil.isNullOrEmpty(rs.get("PostDataAfterNegotiate"))) {
		  	// Added whenever the key is non-empty. The value is normalised to true or false, with
		  	// true as the fallback for non-boolean text.
		  	addInternalConfig("PostDataAfterNegotiate=" + TextUtil.toBoolean(rs.get("PostDataAfterNegotiate"), true));
		}

		// Always added, defaulting to true, so internalConfigs is never empty after configure.
		addInternalConfig("AlwaysFireStartTransfer=" + TextUtil.toBoolean(rs.get("AlwaysFireStartTransfer"), true));

	}
	
	private void setCredentialsProvider(ApiCallLimiter credentialsProvider) {
	  // Private, so only configure sets the limiter; it may be null.
	  this.credentialsProvider = credentialsProvider;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Alias for setBaseUrl; both write the value emitted as the Accept header.
	 */
	public void setAccept(String accept) {
		setBaseUrl(accept);
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	// support for input file upload
	public void attachFile(final String file) throws OAuthException {
		// The FileInputStream opened here is kept in inputStream. This class never closes it.
		try {
			setInputStream(new FileInputStream(file));
		} catch(final Exception e) {
			// Any open failure, such as a missing file, is wrapped with a fixed message, and the
			// original exception is attached through wrapWithInfo.
			throw ErrorFactory.wrapWithInfo(e, OAuthMessages.newOAuthBuilder("Unable to open the file.").build());
		}
	}

	public void setInputStream(final InputStream inputStream) throws OAuthException {
		// A null stream is ignored, so this cannot reset hasInputStream to false.
		if (inputStream != null) {
			this.inputStream = inputStream;
			hasInputStream = true;
		}
	}

	public String getAuthScheme() {
		return authScheme;
	}

	public void setAuthScheme(String authScheme) {
		this.authScheme = authScheme;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(final String charset) {
		this.charset = charset;
	}

	// Handle cookies, cookiename and cookievalue
	public Hashtable<String, String> getCookies() {
		return cookies;
	}

	public void addCookie(final String cookiename, final String cookievalue) {
		cookies.put(cookiename, cookievalue);
	}

	// Registers a content type that is handled as binary data
	public void addBinaryContentType(String ctype) {
		// The type is lower-cased so lookups in isTextContentType match regardless of case. A null
		// ctype throws NullPointerException.
		binaryContentTypes.put(ctype.toLowerCase(), "binary");
	}

	public boolean isTextContentType(String ctype) {
		// content types without a registered entry are treated as text
		if (TextUtil.isNullOrEmpty(ctype)) {
			return true;
		}
		// Only the part before the first ";" is looked up. For example, "Application/Zip; name=a"
		// becomes "application/zip", which is registered as "binary", so the method returns false.
		// "text/plain" has no entry and returns true.
		final String[] item = TextUtil.split(ctype.toLowerCase(), ";");
		String metype = item[0];
		if (this.binaryContentTypes.containsKey(metype)) {
			return ((String)this.binaryContentTypes.get(metype)).equals("text");
		} else {
			// text is default
			return true;
		}
	}

	// Return the list of the internal configs
	public List<String> getInternalConfigs() {
		// Returns the live list, so callers' additions also affect usesInternalSecurityApi and
		// hasInternalConfig.
		return this.internalConfigs;
	}

	public void addInternalConfig(String config) {
		this.internalConfigs.add(config);
	}

	// Whether the internal or the managed security API is configured
	public boolean usesInternalSecurityApi() {
		boolean usesinternalapi = false;
		for (String config: internalConfigs) {
			// Whole-entry match ignoring case, so "usemanagedsecurityapi=TRUE" counts, but an
			// entry with extra spaces does not.
			if (TextUtil.equalsIgnoreCase(config, "UseInternalSecurityAPI=true") || TextUtil.equalsIgnoreCase(config, "UseManagedSecurityAPI=true")) {
				usesinternalapi = true;
				break;
			}
		}
		return usesinternalapi;
	}

   public boolean hasInternalConfig(final String internalConfig) {
        boolean result = false;
        for (String config: internalConfigs) {
            // Matches the whole entry ignoring case. "PreAuthenticate=true" matches the entry
            // added by configureInternal, but "PreAuthenticate" alone does not.
            if (TextUtil.equalsIgnoreCase(config, internalConfig)) {
            	result = true;
            	break;
            }
        }
        return result;
    }
	
	public String getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	public String getUserQueryId() {
		return userQueryId;
	}

	public void setUserQueryId(String userQueryId) {
		this.userQueryId = userQueryId;
	}

    public String getConnectionPoolKey() {
        return this.connectionPoolKey;
    }

    public void setConnectionPoolKey(String connectionPoolKey) {
        this.connectionPoolKey = connectionPoolKey;
    }
    		
	public String getContentEncoding() {
		return contentEncoding;
	}

	public void setContentEncoding(String contentEncoding) 	{
		this.contentEncoding = contentEncoding;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getHttpMethod() {
		return httpMethod;
	}
	
	// Whether sensitive post data is encoded. The default value is false
	public boolean isEncodeSensitivePostData()
	{
		return this.encodeSensitivePostData;
	}
	// @see isEncodeSensitivePostData()
	public void setEncodeSensitivePostData(boolean encodeSensitivePostData)
	{
		this.encodeSensitivePostData = encodeSensitivePostData;
	}

	// Whether sensitive response attributes are encoded.
	//The default value is false
	public void setEncodeSensitiveAttributes(boolean encodeSensitiveAttributes)
	{
		this.encodeSensitiveAttributes = encodeSensitiveAttributes;
	}
	
	// @see setEncodeSensitiveAttributes(
	public boolean isEncodeSensitiveAttributes()
	{
		return this.encodeSensitiveAttributes;
	}

	// Reads the retry status codes, error paths and error retry rules
	public void configureRetry(ConfigSource rs) throws OAuthException {
		if (!TextUtil.isNullOrEmpty(rs.get("retrystatuscodes"))) {
			String[] statusCodes = TextUtil.split(rs.get("retrystatuscodes"), ",");
			this.retryStatusCodes = new int[statusCodes.length];
			for (int i = 0; i < statusCodes.length; i++)
				this.retryStatusCodes[i] = TextUtil.parseInt(statusCodes[i]);
		} 

		if (!TextUtil.isNullOrEmpty(rs.get("keynotfoundstatuscodes"))) {
			String[] statusCodes = TextUtil.split(rs.get("keynotfoundstatuscodes"), ",");
			this.keyNotFoundStatusCodes = new int[statusCodes.length];
			for (int i = 0; i < statusCodes.length; i++)
				this.keyNotFoundStatusCodes[i] = TextUtil.parseInt(statusCodes[i]);
		}

		if (!TextUtil.isNullOrEmpty(rs.get("errormessageencoding"))) {
			this.setErrorMessageEncoding(rs.get("errormessageencoding"));
		}
		
		final int errorCodeCount = rs.count("errorcodepath");
		if (errorCodeCount > 0) {
			for (int i = 0; i < errorCodeCount; i++) {
				this.errorCodePaths.add(rs.get("errorcodepath", i));
			}
		} 

		final int errorMessageCount = rs.count("errormessagepath");
		if (errorMessageCount > 0) {
			for (int i = 0; i < errorMessageCount; i++) {
				this.errorMessagePaths.add(rs.get("errormessagepath", i));
			}
		} 
		final int retryCount = rs.count("errorretrypath");
		if (retryCount > 0) {
			final String rematch = rs.get("retrymatch");
			for (int i = 0; i < retryCount; i++) {
				ErrorRetryRule rule = new ErrorRetryRule();
				rule.setPath(rs.get("errorretrypath", i));
				rule.setValue(rs.get("errorretryvalue", i));
				if (rs.count("errormaxreqretries") > i) {
					rule.setMaxRetries(TextUtil.toInt(rs.get("errormaxreqretries", i), -1));
				}
				if (rs.count("errorretrywaittime") > i) {
					rule.setWaitTime(TextUtil.toInt(rs.get("errorretrywaittime", i), -1));
				}
				rule.setMatch(rematch);
				this.errorRetryRules.add(rule);
			}
		} 
	}

	public Vector<String> getErrorCodePaths() {
		return errorCodePaths;
	}

	public String getErrorMessageEncoding() {
		return errorMessageEncoding;
	}

	public void setErrorMessageEncoding(String errorMessageEncoding) {
		this.errorMessageEncoding = errorMessageEncoding;
	}

	public Vector<String> getErrorMessagePaths() {
		return errorMessagePaths;
	}

	public String getFirewallPassword() {
		return firewallPassword;
	}

	public void setFirewallPassword(final String firewallPassword) {
		this.firewallPassword = firewallPassword;
	}

	public int getFirewallPort() {
		return firewallPort;
	}

	public void setFirewallPort(final int firewallPort) {
		this.firewallPort = firewallPort;
	}

	public String getFirewallServer() {
		return firewallServer;
	}

	public void setFirewallServer(final String firewallServer) {
		this.firewallServer = firewallServer;
	}

	public String getFirewallType() {
		return firewallType;
	}

	public void setFirewallType(final String firewallType){
		this.firewallType = firewallType;
	}

	public String getFirewallUser() {
		return firewallUser;
	}

	public void setFirewallUser(final String firewallUser) {
		this.firewallUser = firewallUser;
	}

	public Hashtable getHeaders() {
		return this.headers;
	}

	// Get all headers. If they already exist in the headers with "put" then they will not be overriden,
	// but they will if the specific field for them is set.
	public Hashtable getAllHeaders()
	{
		// The clone is a separate table, so entries added below do not change the headers field.
		// Hashtable keys are case-sensitive, so an explicit "accept" entry and the derived
		// "Accept" both end up in the result. The contentEncoding field is emitted as
		// Accept-Encoding.
		final Hashtable allHeaders = (Hashtable)this.headers.clone();
		if(!TextUtil.isNullOrEmpty(this.getAuthorization()))
			allHeaders.put("Authorization", this.getAuthorization());
		if(!TextUtil.isNullOrEmpty(this.getUserAgent()))
			allHeaders.put("User-Agent", this.getUserAgent());
		if(!TextUtil.isNullOrEmpty(this.getBaseUrl()))
			allHeaders.put("Accept", this.getBaseUrl());
		if(!TextUtil.isNullOrEmpty(this.getContentEncoding()))
			allHeaders.put("Accept-Encoding", this.getContentEncoding());
		if(!TextUtil.isNullOrEmpty(this.getContentType()))
			allHeaders.put("Content-Type", this.getContentType());
		if(!TextUtil.isNullOrEmpty(this.getIfModifiedSince()))
			allHeaders.put("If-Modified-Since", this.getIfModifiedSince());
		if(!TextUtil.isNullOrEmpty(this.getReferer()))
			allHeaders.put("Referer", this.getReferer());
		return allHeaders;
	}

	// Looks up a header in the headers hashtable only.
	public String getHeader(String key) {
		// Looks only at explicitly set headers and is case-sensitive. Derived headers such as
		// Authorization or Content-Type are not visible here unless they were also put.
		if ( headers.containsKey(key) ) {
			return (String) headers.get(key);
		}
		return null;
	}

	public void setHeader(String key,String value)
	{
		headers.put(key, value);
	}

	public int getMaxRedirects() {
		return maxRedirects;
	}

	public void setMaxRedirects(final int maxRedirects) throws OAuthException {
		// Stored without range checks; parseFlag can pass 0, 1 or any parsed number.
		this.maxRedirects = maxRedirects;
	}
	
	// To hide the parameters like Username and password
	public boolean isHideRequest()  { 
		return hideRequest;	
	}			
	
	public void setHideRequest(final boolean hideRequest) throws OAuthException {
		this.hideRequest = hideRequest;
	}
	
	// To hide the attributes
	public boolean isHideResponse()  { 
		return hideResponse;	
	}			
	
	public void setHideResponse(final boolean hideResponse) throws OAuthException {
		this.hideResponse = hideResponse;
	}

	public String getHttpTestFile() {
		return httpTestFile;
	}

	public void setHttpTestFile(String httpTestFile) {
		this.httpTestFile = httpTestFile;
	}

	public boolean isHttpTestFileIsByteData() {
		return httpTestFileIsByteData;
	}

	public void setHttpTestFileIsByteData(boolean httpTestFileIsByteData) {
		this.httpTestFileIsByteData = httpTestFileIsByteData;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

	public void setHttpVersion(final String httpVersion) throws OAuthException {
		if (!TextUtil.isNullOrEmpty(httpVersion)) {
			// allow version 1
			final String hVersion = httpVersion;
			// Mapping: "1" and "1.0" become "1.0", "1.1" stays, and "2.0" stays. Any other text,
			// such as "2", throws.
			if(hVersion.equals("1.0") || hVersion.equals("1")) {
				this.httpVersion = "1.0";
			} else {
				if(hVersion.equals("1.1")) {
					this.httpVersion = "1.1";
				} else if (hVersion.equals("2.0")) { // HTTP/2 Protocol
					this.httpVersion = "2.0";		 
				} else { 
					throw OAuthMessages.newOAuthError("Unknown HTTP Protocol version: {0}", hVersion); 
				}
			}
		}
		else {
			// Null or empty input gives "1.1".
			this.httpVersion = "1.1"; // Version 1.1 is used by default
		}
	}

	public String getIfModifiedSince() {
		return ifModifiedSince;
	}

	public void setIfModifiedSince(String ifModifiedSince) {
		this.ifModifiedSince = ifModifiedSince;
	}
	
	public boolean isUseNtlmV1() {
		return useNtlmV1;
	}
	
	public void setUseNtlmV1(boolean useNtlmV1) {
		this.useNtlmV1 = useNtlmV1;
	}
	
	// GET method support for HTTP data
	public boolean isAllowGetWithPostData() {
		return allowGetWithPostData;
	}
	
	public void setAllowGetWithPostData(boolean allowGetWithPostData) {
		this.allowGetWithPostData = allowGetWithPostData;
	}	
	// Native Kerberos authentication - start
	public String getKerberosSpn() {
		return kerberosSpn;
	}

	public void setKerberosSpn(String kerberosSpn) {
		this.kerberosSpn = kerberosSpn;
	}

	public String getKerberosRealm() {
		return kerberosRealm;
	}
	
	public void setKerberosRealm(String kerberosRealm){
		this.kerberosRealm = kerberosRealm;
	}
	
	public String getKerberosKdc(){
		return kerberosKdc;
	}
	
	public void setKerberosKdc(String kerberosKdc){
		this.kerberosKdc = kerberosKdc;
	}

	public String getKerberosServiceRealm(){
		return kerberosServiceRealm;
	}

	public void setKerberosServiceRealm(String kerberosServiceRealm){
		this.kerberosServiceRealm = kerberosServiceRealm;
	}

	public String getKerberosServiceKdc(){
		return kerberosServiceKdc;
	}
	public void setKerberosServiceKdc(String kerberosServiceKdc){
		this.kerberosServiceKdc = kerberosServiceKdc;
	}

	public String getKerberosToken() {
		return kerberosToken;
	}
	
	public void setKerberosToken(String kerberosToken) {
		this.kerberosToken = kerberosToken;
	}
	
	public String getKerberosTicketCache() {
		return kerberosTicketCache;
	}

	public void setKerberosTicketCache(String kerberosTicketCache) {
		this.kerberosTicketCache = kerberosTicketCache;
	}
	
	public String getKerberosKeytabFile() {
		return kerberosKeytabFile;
	}

	public void setKerberosKeytabFile(String kerberosKeytabFile) {
		this.kerberosKeytabFile = kerberosKeytabFile;
	}
	
	public String getKerberosEncryptionTypes() {
		return kerberosEncryptionTypes;
	}

	public void setKerberosEncryptionTypes(String kerberosEncryptionTypes) {
		this.kerberosEncryptionTypes = kerberosEncryptionTypes;
	}
	
	// Set from the "kerberosUseTCP" setting
	public boolean isEncodeUrl() {
		return encodeUrl;
	}
	
	public void setEncodeUrl(final boolean encodeUrl) {
		this.encodeUrl = encodeUrl;
	}
	// Native Kerberos authentication - end
	
	public boolean isDebugEnabled() {
		return debugEnabled;
	}
	public int[] getKeyNotFoundStatusCodes() {
		return keyNotFoundStatusCodes;
	}

	public void setKeyNotFoundStatusCodes(int[] keyNotFoundStatusCodes) {
		this.keyNotFoundStatusCodes = keyNotFoundStatusCodes;
	}

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(final  String localFile) {
		this.localFile = localFile;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public String getLocalHost() {
		return localHost;
	}

	public void setLocalHost(final  String localHost) {
		this.localHost = localHost;
	}

	public Logger2 getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(Logger2 progressListener) {		
		this.progressListener = progressListener;
	}
	
	public SessionStore getSessionStore() {
		return this.sessionStore;
	}
	
	public void setSessionStore(final SessionStore sessionStore) {
		// Null becomes SessionStoreDefaults.INSTANCE, so after configure getSessionStore never
		// returns null.
		this.sessionStore = (sessionStore == null)? SessionStoreDefaults.INSTANCE : sessionStore;
	}	
	
	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}

	public TestFileGenerator getTestFileGenerator() {
		return testFileGenerator;
	}

	public void setTestFileGenerator(TestFileGenerator testFileGenerator) {
		this.testFileGenerator = testFileGenerator;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProxyAuto() {
		return this.proxyAuto;
	}
	
	public void setProxyAuto(final String proxyAuto) {
		this.proxyAuto = proxyAuto;
	}

	// "proxy_authscheme" and "proxy_authtoken" configure proxy authentication
	public String getProxyAuthScheme() {
		return this.proxyAuthScheme;
	}
	
	public void setProxyAuthScheme(final String proxyAuthScheme) {
		this.proxyAuthScheme = proxyAuthScheme;
	}
	
	public String getProxyAuthToken() {
		return this.proxyAuthToken;
	}

	public String getProxyExceptions() {
		return proxyExceptions;
	}

	public void setProxyExceptions(final String proxyExceptions) {
		this.proxyExceptions = proxyExceptions;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}
	
	public void setProxyPassword(final String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(final int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyServer() {
		return proxyServer;
	}

	public void setProxyServer(final String proxyServer) throws OAuthException {
		// Null or empty values skip validation and are stored as given, clearing the proxy.
		if (!TextUtil.isNullOrEmpty(proxyServer)) {
			// prohibit protocol prefix http:// https://
			if (TextUtil.startsWith(proxyServer, "http://", true) == true) {
				throw OAuthMessages.newOAuthError("The ProxyServer property is invalid. Please remove {0} from the value.", "http://");
			} else if (TextUtil.startsWith(proxyServer, "https://", true) == true) {
				throw OAuthMessages.newOAuthError("The ProxyServer property is invalid. Please remove {0} from the value.", "https://");
			} else if (TextUtil.contains(proxyServer, ":", true) 
					&& TextUtil.isNumeric(proxyServer.substring(proxyServer.lastIndexOf(":")+1))) {
				// prohibit "port" in the hostname or ip address
				throw OAuthMessages.newOAuthError("The ProxyServer property is invalid. Please remove the port from the value.");
			}
		}
		// Reached only when none of the checks threw.
		this.proxyServer = proxyServer;
	}
	
	public String getProxySslType() {
		return this.proxySslType;
	}

	public void setProxySslType(final String proxySslType) {
		this.proxySslType = proxySslType;
	}

	public String getProxyUser() {
		return proxyUser;
	}

	public void setProxyUser(final String proxyUser) {
		this.proxyUser = proxyUser;
	}

	/**
	 * @see HttpRequestSettings#referer
	 */	
	public String getReferer() {
		return referer;
	}

	/**
	 * Sets referer used within the request to specify the URI of the originating document 
	 * @see HttpRequestSettings#referer
	 */	
	public void setReferer(String referer) {
		this.referer = referer;
	}

	public boolean isRetryOnCommonError() {
	  return this.retryOnCommonError;
	}

	public void setRetryOnCommonError(boolean retryOnCommonError) {
	  this.retryOnCommonError = retryOnCommonError;
	}
	
	public Vector<ErrorRetryRule> getErrorRetryRules() {
		return this.errorRetryRules;
	}

	public String[] getPlatformErrors() {
	  return this.platformErrors;
	}
	
	public void setPlatformErrors(String[] platformErrors) {
	  this.platformErrors = platformErrors;
	}
	
	public int[] getRetryStatusCodes() {
		return this.retryStatusCodes;
	}

	public void setRetryStatusCodes(int[] retryStatusCodes) {
		this.retryStatusCodes = retryStatusCodes;
	}
	
	// Parses the list of sensitive URL parameters
	public void setSensitiveUrlParams(final String urlParams) {
		// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList.
		// configureSensitive relies on this when it adds Authorization afterwards.
		sensitiveUrlParams = new ArrayList<String>(java.util.Arrays.asList(TextUtil.split(urlParams, ",")));
	}

	public ArrayList<String> getSensitiveUrlParams() {
		return sensitiveUrlParams;
	}
	
	// Parses the list of sensitive response attributes
	public void setSensitiveResponseParams(final String responseParams) {
		// Copied into an ArrayList for the same reason as the URL list, so callers can add to the
		// returned list.
		sensitiveResponseParams = new ArrayList<String>(java.util.Arrays.asList(TextUtil.split(responseParams, ",")));
	}

	public ArrayList<String> getSensitiveResponseParams() {
		return sensitiveResponseParams;
	}

	public ArrayList<String> getSensitivePostParams() {
		return sensitivePostParams;
	}

	public ArrayList<String> getSensitiveHeaderNames() {
		return sensitiveHeaderNames;
	}
	
	public ArrayList<String> getSensitiveCookieNames() {
		return sensitiveCookieNames;
	}
	
	// @see HttpRequestSettings#sslCert
	public String getSslCert() {
		return sslCert;
	}
	
	public void setSslCert(final String sslCert) {
		this.sslCert = sslCert;
	}
	
	// @see HttpRequestSettings#sslClientCert
	public String getSslClientCert() {
		return this.sslClientCert;
	}
	
	public void setSslClientCert(final String sslClientCert) {
		this.sslClientCert = sslClientCert;
	}
	
	// @see HttpRequestSettings#sslClientCertPassword
	public String getSslClientCertPassword() {
		return this.sslClientCertPassword;
	}
	
	public void setSslClientCertPassword(final String sslClientCertPassword) {
		this.sslClientCertPassword = sslClientCertPassword;
	}

	// @see HttpRequestSettings#sslClientCertSubject
	public String getSslClientCertSubject() {
		return sslClientCertSubject;
	}
	
	public void setSslClientCertSubject(final String sslClientCertSubject) {
		this.sslClientCertSubject = sslClientCertSubject;
	}
	
    // @see HttpRequestSettings#sslClientCertType
	public String getSslClientCertType() {
		return sslClientCertType;
	}
	
	public void setSslClientCertType(final String sslClientCertType) {
		this.sslClientCertType = sslClientCertType;
	}
	
	public int getRetryCount() {
		return this.retryCount;
	}

	public int getTransferDataLimit() {
		return transferDataLimit;
	}

	public void parseTransferDataLimit(final String transferDataLimit) throws OAuthException {
		// An unparsable or missing value keeps the current limit instead of throwing.
		this.setTransferDataLimit(TextUtil.toInt(transferDataLimit, this.transferDataLimit));
	}

	public void setTransferDataLimit(int transferDataLimit) {
		this.transferDataLimit = transferDataLimit;
	}

	public int getHttpInBufferSize() {
		return httpInBufferSize;
	}

	public void setHttpInBufferSize(final int bufferSize) {
		this.httpInBufferSize = bufferSize;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(final int timeout) {
		this.timeout = timeout;
	}

	public int getConnectionLimit() {
		return connectionLimit;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public boolean hasInputStream() {
		return hasInputStream;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user)	{
		this.user = user;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(final boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public boolean isFollowRedirects() {
		return followRedirects;
	}

	public void setVerbosity(final String verbosity) throws OAuthException {
		// An unparsable or missing value gives 1, not the field's -1 default.
		this.verbosity = TextUtil.toInt(verbosity, 1);
	}

	public ApiCallLimiter getCredentialsProvider() {
		return credentialsProvider;
	}	

	public boolean isEnableHttpRequestMetrics() {
		return enableHttpRequestMetrics;
	}

	public void setEnableHttpRequestMetrics(boolean enableHttpRequestMetrics) {
		this.enableHttpRequestMetrics = enableHttpRequestMetrics;
	}
 
	public ErrorInfo.Builder createRequestBuilder(final String urlString) {
		// The http.url property comes from the url field, as set by setUrl or configure.
		return new ErrorInfo.Builder()
				.category(ErrorCategory.HTTP)
				.property("http.url", this.url);
	}

	// "True" maps to 1, "False" to 0, otherwise the value is parsed as a number
	private int parseFlag(String flag) throws OAuthException {
		// Letter case is ignored. "TRUE" gives 1 and "false" gives 0.
		if (TextUtil.equalsIgnoreCase(flag, "True")) return 1;
		if (TextUtil.equalsIgnoreCase(flag, "False")) return 0;
		// Any other text is parsed as a number, and the current maxRedirects is the fallback. For
		// example, "3" gives 3, and null keeps 1 on a fresh instance.
		return TextUtil.toInt(flag, this.maxRedirects);
	}

	private String parseUrl(ConfigSource rs) throws OAuthException  {
		String url = rs.get("url");
		if (url != null && !url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
			throw OAuthMessages.newOAuthError("The url must begin with http:// or https://");
		}
		return url;
	}
}
