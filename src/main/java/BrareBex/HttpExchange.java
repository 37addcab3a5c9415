package BrareBex;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Sends one HTTP request as HttpRequestSettings describe it (URL, headers, cookies, body,
 * TLS client certificate, server certificate, proxy, timeout, redirects) over the JDK's HTTP
 * client, and keeps the response.
 */
public class HttpExchange {
    private final HttpRequestSettings settings;
    private final boolean keepAlive;
    private HttpClient client;
    private String requestBody;
    private ResponseHandler2 responseHandler;
    private String requestLog = "";
    private int statusCode;
    private byte[] responseBody = new byte[0];
    private String responseText;

    public HttpExchange(HttpRequestSettings settings) {
        this(settings, settings.isKeepAlive());
    }

    public HttpExchange(HttpRequestSettings settings, boolean keepAlive) {
        this.settings = settings;
        this.keepAlive = keepAlive;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setResponseHandler(ResponseHandler2 responseHandler) {
        this.responseHandler = responseHandler;
    }

    public String getRequestLog() {
        return requestLog;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public String getResponseText() {
        return responseText;
    }

    // Sends the request with the given method and returns the response body as text.
    // A status of 400 or more raises an OAuthException; the body stays available.
    public String execute(String method) throws OAuthException {
        statusCode = 0;
        responseBody = new byte[0];
        responseText = null;
        String url = settings.getUrl();
        if (TextUtil.isNullOrEmpty(url)) {
            throw new OAuthException("http", "The url must be specified.");
        }
        try {
            if (settings.getCredentialsProvider() != null) {
                settings.getCredentialsProvider().acquire();
            }
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url));
            if (settings.getTimeout() > 0) {
                builder.timeout(Duration.ofSeconds(settings.getTimeout()));
            }
            if ("2.0".equals(settings.getHttpVersion())) {
                builder.version(HttpClient.Version.HTTP_2);
            } else {
                builder.version(HttpClient.Version.HTTP_1_1);
            }
            StringBuilder log = new StringBuilder(method + " " + url + "\r\n");
            Map headers = settings.getAllHeaders();
            boolean hasBody = requestBody != null || settings.hasInputStream();
            boolean sendBody = hasBody && (!"GET".equalsIgnoreCase(method) || settings.isAllowGetWithPostData());
            for (Object key : headers.keySet()) {
                String name = key.toString();
                String value = String.valueOf(headers.get(key));
                if (isRestricted(name) || (!sendBody && name.equalsIgnoreCase("Content-Type")) || TextUtil.isNullOrEmpty(value)) {
                    continue;
                }
                builder.header(name, value);
                log.append(name).append(": ").append(isSensitive(name) ? "****" : value).append("\r\n");
            }
            if (!settings.getCookies().isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> c : settings.getCookies().entrySet()) {
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(c.getKey()).append('=').append(c.getValue());
                }
                builder.header("Cookie", cookie.toString());
            }
            HttpRequest.BodyPublisher body = HttpRequest.BodyPublishers.noBody();
            if (sendBody && requestBody != null) {
                body = HttpRequest.BodyPublishers.ofString(requestBody, charset(null));
                log.append("\r\n").append(maskBody(requestBody));
            } else if (sendBody) {
                final InputStream in = settings.getInputStream();
                body = HttpRequest.BodyPublishers.ofInputStream(() -> in);
            }
            requestLog = log.toString();
            builder.method(method.toUpperCase(), body);

            HttpResponse<byte[]> response = getClient().send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
            statusCode = response.statusCode();
            responseBody = decode(response.body(), response.headers().firstValue("Content-Encoding").orElse(""));
            responseText = new String(responseBody, charset(response.headers().firstValue("Content-Type").orElse(null)));
            if (responseHandler != null) {
                responseHandler.setResponse(statusCode, response.headers().map());
            }
            if (settings.getTestFileGenerator() != null) {
                settings.getTestFileGenerator().record(method, url, requestBody, statusCode, responseText);
            }
        } catch (OAuthException ex) {
            throw ex;
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw (OAuthException) new OAuthException("http", "Thread interrupted.").initCause(ex);
        } catch (Exception ex) {
            throw (OAuthException) new OAuthException("http", "Could not send the request to " + url + ": " + TextUtil.getMessage(ex)).initCause(ex);
        }
        if (statusCode >= 400) {
            throw new OAuthException("http", "HTTP protocol error. " + statusCode + " " + responseText);
        }
        return responseText;
    }

    public void close() {
        if (!keepAlive) {
            client = null;
        }
    }

    private HttpClient getClient() throws Exception {
        if (client != null) {
            return client;
        }
        HttpClient.Builder builder = HttpClient.newBuilder();
        builder.followRedirects(settings.getMaxRedirects() > 0 ? HttpClient.Redirect.NORMAL : HttpClient.Redirect.NEVER);
        if (settings.getTimeout() > 0) {
            builder.connectTimeout(Duration.ofSeconds(settings.getTimeout()));
        }
        if (!TextUtil.isNullOrEmpty(settings.getProxyServer())) {
            builder.proxy(ProxySelector.of(new InetSocketAddress(settings.getProxyServer(), settings.getProxyPort() > 0 ? settings.getProxyPort() : 80)));
        } else if (TextUtil.toBoolean(settings.getProxyAuto(), false)) {
            builder.proxy(ProxySelector.getDefault());
        }
        if (!TextUtil.isNullOrEmpty(settings.getProxyUser())) {
            final String user = settings.getProxyUser();
            final String password = settings.getProxyPassword() == null ? "" : settings.getProxyPassword();
            builder.authenticator(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return getRequestorType() == RequestorType.PROXY ? new PasswordAuthentication(user, password.toCharArray()) : null;
                }
            });
        }
        if (!TextUtil.isNullOrEmpty(settings.getSslClientCert()) || !TextUtil.isNullOrEmpty(settings.getSslCert())
                || settings.getSessionStore() != null) {
            builder.sslContext(createSslContext());
        }
        client = builder.build();
        return client;
    }

    // The client certificate (SSLClientCert*) and the trusted server certificate (SSLCert: "*" trusts any; else the platform trust store).
    private SSLContext createSslContext() throws Exception {
        KeyManagerFactory kmf = null;
        if (!TextUtil.isNullOrEmpty(settings.getSslClientCert())) {
            // SSLClientCertType names the store (PFXFILE when not given), SSLClientCertSubject the certificate ("*": the first)
            String type = settings.getSslClientCertType();
            int storeType = TextUtil.isNullOrEmpty(type) ? 2 : TextUtil.parseCertStoreType(type);
            if (storeType < 0) {
                throw new OAuthException("http", "The SSLClientCertType value '" + type + "' is invalid.");
            }
            ProtocolCommand cert = new ProtocolCommand(storeType, settings.getSslClientCert(), settings.getSslClientCertPassword(), settings.getSslClientCertSubject());
            if (!cert.hasPrivateKey()) {
                throw new OAuthException("http", "The client certificate " + cert.getSubject() + " has no private key.");
            }
            char[] password = "client".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("client", cert.getPrivateKey(), password, cert.getCertificateChain());
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
        }
        TrustManager[] trust = null;
        String serverCert = settings.getSslCert();
        if ("*".equals(serverCert)) {
            trust = new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };
        } else if (!TextUtil.isNullOrEmpty(serverCert)) {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            InputStream in = serverCert.contains("-----BEGIN") ? new ByteArrayInputStream(serverCert.getBytes("US-ASCII")) : new FileInputStream(serverCert);
            try {
                int i = 0;
                for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                    trusted.setCertificateEntry("cert" + (i++), cert);
                }
            } finally {
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            trust = tmf.getTrustManagers();
        } else if (settings.getSessionStore() != null) {
            // the platform trust store (JavaTrustStorePath, ...; else the runtime's cacerts)
            trust = new TrustManager[] { settings.getSessionStore() };
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf == null ? null : kmf.getKeyManagers(), trust, null);
        return context;
    }

    private Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (Exception ignored) {
                        // an unknown charset falls back to the configured one
                    }
                }
            }
        }
        return Charset.forName(TextUtil.isNullOrEmpty(settings.getCharset()) ? "utf-8" : settings.getCharset());
    }

    private static byte[] decode(byte[] body, String contentEncoding) throws Exception {
        InputStream in = null;
        if (contentEncoding.equalsIgnoreCase("gzip")) {
            in = new GZIPInputStream(new ByteArrayInputStream(body));
        } else if (contentEncoding.equalsIgnoreCase("deflate")) {
            in = new InflaterInputStream(new ByteArrayInputStream(body));
        }
        if (in == null) {
            return body;
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    // Headers that the JDK's client sets itself.
    private static boolean isRestricted(String name) {
        String n = name.toLowerCase();
        return n.equals("connection") || n.equals("content-length") || n.equals("expect") || n.equals("host") || n.equals("upgrade");
    }

    private boolean isSensitive(String name) {
        return name.equalsIgnoreCase("Authorization") || contains(settings.getSensitiveHeaderNames(), name)
            || contains(settings.getSensitiveUrlParams(), name);
    }

    // Form parameters named in the sensitive parameter lists are masked in the request log.
    private String maskBody(String body) {
        StringBuilder masked = new StringBuilder();
        for (String pair : body.split("&", -1)) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            boolean hide = contains(settings.getSensitiveUrlParams(), name) || contains(settings.getSensitivePostParams(), name);
            masked.append(masked.length() == 0 ? "" : "&").append(hide && eq >= 0 ? name + "=****" : pair);
        }
        return masked.toString();
    }

    private static boolean contains(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
