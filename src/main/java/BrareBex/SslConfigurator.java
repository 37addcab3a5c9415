package BrareBex;

import java.io.FileInputStream;
import java.security.KeyStore;

public class SslConfigurator {
    public static void logSslInitError(Logger2 logger, Exception exception) {
        if (logger != null) {
            logger.log(1, LogCategory.SSL, "Failed to initialize platform SSL validator.");
            logger.log(1, LogCategory.SSL, exception);
        }
    }

    public static String getConfigValue(Object target, String name) throws Exception {
        if (target instanceof ConfigurableChannel) {
            return ((ConfigurableChannel) target).getValue(name);
        }
        if (target instanceof ProtocolClient) {
            return ((ProtocolClient) target).readLine(name);
        }
        if (target instanceof ConfigurableSession) {
            return ((ConfigurableSession) target).getValue(name);
        }
        if (target instanceof ParserAdapter2) {
            return ((ParserAdapter2) target).getOption(name);
        }
        if (target instanceof ConfigurableTransport) {
            return ((ConfigurableTransport) target).getValue(name);
        }
        if (target instanceof ConfigurableConnector) {
            return ((ConfigurableConnector) target).getValue(name);
        }
        if (target instanceof ConfigurableEndpoint) {
            return ((ConfigurableEndpoint) target).getValue(name);
        }
        if (target instanceof ConfigurableGateway) {
            return ((ConfigurableGateway) target).getValue(name);
        }
        if (target instanceof ConfigurableResolver) {
            return ((ConfigurableResolver) target).getValue(name);
        }
        if (target instanceof ClientWrapper) {
            return ((ClientWrapper) target).queryValue(name);
        }
        if (target instanceof CoreWrapper) {
            return ((CoreWrapper) target).readText(name);
        }
        if (target instanceof ConfigurableRelay) {
            return ((ConfigurableRelay) target).getValue(name);
        }
        if (target instanceof ConfigurableTunnel) {
            return ((ConfigurableTunnel) target).getValue(name);
        }
        if (target instanceof ConfigurableBroker) {
            return ((ConfigurableBroker) target).getValue(name);
        }
        if (target instanceof ConfigurableDispatcher) {
            return ((ConfigurableDispatcher) target).getValue(name);
        }
        if (target instanceof ConfigurableScanner) {
            return ((ConfigurableScanner) target).getValue(name);
        }
        if (target instanceof ConfigurableUploader) {
            return ((ConfigurableUploader) target).getValue(name);
        }
        if (target instanceof ConfigurableDownloader) {
            return ((ConfigurableDownloader) target).getValue(name);
        }
        if (target instanceof ConfigurableFormatter) {
            return ((ConfigurableFormatter) target).getValue(name);
        }
        if (target instanceof ConfigurableValidator) {
            return ((ConfigurableValidator) target).getValue(name);
        }
        if (target instanceof ConfigurablePoller) {
            return ((ConfigurablePoller) target).getValue(name);
        }
        if (target instanceof ConfigurableCompressor) {
            return ((ConfigurableCompressor) target).getValue(name);
        }
        if (target instanceof ConfigurableHasher) {
            return ((ConfigurableHasher) target).getValue(name);
        }
        if (target instanceof ConfigurableTokenizer) {
            return ((ConfigurableTokenizer) target).getValue(name);
        }
        if (target instanceof ConfigurableRequester) {
            return ((ConfigurableRequester) target).getValue(name);
        }
        if (target instanceof ConfigurableConverter) {
            return ((ConfigurableConverter) target).getValue(name);
        }
        if (target instanceof ConfigurableCollector) {
            return ((ConfigurableCollector) target).getValue(name);
        }
        if (target instanceof ForwardingLogger2) {
            return ((ForwardingLogger2) target).translate(name);
        }
        if (target instanceof ConfigurableMapper) {
            return ((ConfigurableMapper) target).translate(name);
        }
        if (target instanceof ConfigurableSorter) {
            return ((ConfigurableSorter) target).getValue(name);
        }
        if (target instanceof ConfigurableFilter) {
            return ((ConfigurableFilter) target).translate(name);
        }
        if (target instanceof StreamEncoder) {
            return ((StreamEncoder) target).process(name);
        }
        if (target instanceof DelegatingHandler) {
            return ((DelegatingHandler) target).translate(name);
        }
        if (target instanceof TextWriter) {
            return ((TextWriter) target).readText(name);
        }
        if (target instanceof GisbSender) {
            return ((GisbSender) target).getSettingValue(name);
        }
        if (target instanceof ClientWrapper2) {
            return ((ClientWrapper2) target).sendQuery(name);
        }
        if (target instanceof ConfigurableBuilder) {
            return ((ConfigurableBuilder) target).getValue(name);
        }
        if (target instanceof ConfigurableLoader) {
            return ((ConfigurableLoader) target).getValue(name);
        }
        if (target instanceof ForwardingHandler2) {
            return ((ForwardingHandler2) target).lookup(name);
        }
        if (target instanceof ConfigurableReader) {
            return ((ConfigurableReader) target).getValue(name);
        }
        if (target instanceof ConfigurableEmitter) {
            return ((ConfigurableEmitter) target).getValue(name);
        }
        if (target instanceof SessionWrapper) {
            return ((SessionWrapper) target).resolve(name);
        }
        if (target instanceof ConfigurableIndexer) {
            return ((ConfigurableIndexer) target).getValue(name);
        }
        if (target instanceof JsonWriter) {
            return ((JsonWriter)target).resolve(name);
        }
        if (target instanceof MessageForwarder) {
            return ((MessageForwarder) target).translate(name);
        }
        if (target instanceof ConfigurableRouter) {
            return ((ConfigurableRouter) target).getValue(name);
        }
        if (target instanceof ForwardingHandler) {
            return ((ForwardingHandler) target).translate(name);
        }
        if (target instanceof ParserAdapter) {
            return ((ParserAdapter) target).parseText(name);
        }
        if (target instanceof ConfigurableAcceptor) {
            return ((ConfigurableAcceptor) target).readText(name);
        }
        if (target instanceof ConfigurableMonitor) {
            return ((ConfigurableMonitor) target).readText(name);
        }
        if (target instanceof ConfigurableMailer) {
            return ((ConfigurableMailer) target).readText(name);
        }
        if (target instanceof ConfigurableNotifier) {
            return ((ConfigurableNotifier) target).getValue(name);
        }
        if (target instanceof ConfigWriter) {
            return ((ConfigWriter) target).readText(name);
        }
        if (target instanceof ConfigurableSender) {
            return ((ConfigurableSender) target).readText(name);
        }
        if (target instanceof ConfigurableReceiver) {
            return ((ConfigurableReceiver) target).translate(name);
        }
        if (target instanceof ZipArchiveWriter) {
            return ((ZipArchiveWriter) target).lookup(name);
        }
        if (target instanceof ConfigurableScheduler) {
            return ((ConfigurableScheduler) target).getValue(name);
        }
        if (target instanceof ConfigurableCache) {
            return ((ConfigurableCache) target).getValue(name);
        }
        if (target instanceof ConfigurableRegistry) {
            return ((ConfigurableRegistry) target).getValue(name);
        }
        if (target instanceof CryptoDocumentWrapper) {
            return ((CryptoDocumentWrapper) target).transform(name);
        }
        if (target instanceof RsaSigner) {
            return ((RsaSigner) target).getValue(name);
        }
        if (target instanceof ListenerAdapter) {
            return ((ListenerAdapter) target).resolve(name);
        }
        if (target instanceof ConfigurableProxy) {
            return ((ConfigurableProxy) target).getValue(name);
        }
        if (target instanceof ConfigurableLocator) {
            return ((ConfigurableLocator) target).translate(name);
        }
        if (target instanceof SshClient) {
            return ((SshClient) target).getString(name);
        }
        if (target instanceof ConfigurableInspector) {
            return ((ConfigurableInspector) target).getValue(name);
        }
        if (target instanceof SshClient2) {
            return ((SshClient2) target).runCommand(name);
        }
        if (target instanceof ConfigurableTracker) {
            return ((ConfigurableTracker) target).getValue(name);
        }
        if (target instanceof SshClientWrapper) {
            return ((SshClientWrapper) target).execCommand(name);
        }
        if (target instanceof ConfigurableFetcher) {
            return ((ConfigurableFetcher) target).readText(name);
        }
        if (target instanceof ConfigurableTransmitter) {
            return ((ConfigurableTransmitter) target).readText(name);
        }
        if (target instanceof ConfigurablePublisher) {
            return ((ConfigurablePublisher) target).getValue(name);
        }
        if (target instanceof ConfigurableSocket) {
            return ((ConfigurableSocket) target).readText(name);
        }
        if (target instanceof ConfigurableEvaluator) {
            return ((ConfigurableEvaluator) target).getValue(name);
        }
        if (target instanceof ConfigurableStream) {
            return ((ConfigurableStream) target).readText(name);
        }
        if (target instanceof ConfigurableInterpreter) {
            return ((ConfigurableInterpreter) target).getValue(name);
        }
        if (target instanceof ConfigurableLink) {
            return ((ConfigurableLink) target).readText(name);
        }
        if (target instanceof ConfigurableGenerator) {
            return ((ConfigurableGenerator) target).getValue(name);
        }
        if (target instanceof ConfigurableAnalyzer) {
            return ((ConfigurableAnalyzer) target).getValue(name);
        }
        if (target instanceof SshConnection) {
            return ((SshConnection) target).getSessionString(name);
        }
        if (target instanceof ConfigurableObserver) {
            return ((ConfigurableObserver) target).readText(name);
        }
        if (target instanceof ConfigurableAgent) {
            return ((ConfigurableAgent) target).getValue(name);
        }
        if (target instanceof ConfigurableServer) {
            return ((ConfigurableServer) target).getValue(name);
        }
        if (target instanceof ListenerWrapper) {
            return ((ListenerWrapper) target).resolve(name);
        }
        if (target instanceof ConfigurableSerializer) {
            return ((ConfigurableSerializer) target).getValue(name);
        }
        if (target instanceof ConfigurableTranslator) {
            return ((ConfigurableTranslator) target).translate(name);
        }
        if (target instanceof ConfigurableRenderer) {
            return ((ConfigurableRenderer) target).translate(name);
        }
        if (target instanceof ConfigurableExtractor) {
            return ((ConfigurableExtractor) target).getValue(name);
        }
        if (target instanceof ConfigurableMerger) {
            return ((ConfigurableMerger) target).translate(name);
        }
        if (target instanceof ConfigurableSplitter) {
            return ((ConfigurableSplitter) target).translate(name);
        }
        if (target instanceof ConfigurableReporter) {
            return ((ConfigurableReporter) target).getValue(name);
        }
        if (target instanceof ConfigurableDaemon) {
            return ((ConfigurableDaemon) target).readText(name);
        }
        if (target instanceof ConfigurableAdapter) {
            return ((ConfigurableAdapter) target).translate(name);
        }
        if (target instanceof ConfigurableBinder) {
            return ((ConfigurableBinder) target).translate(name);
        }
        if (target instanceof ConfigurableLocalizer) {
            return ((ConfigurableLocalizer) target).getValue(name);
        }
        if (target instanceof ConfigurableNormalizer) {
            return ((ConfigurableNormalizer) target).getValue(name);
        }
        if (target instanceof XmlProcessor) {
            return ((XmlProcessor) target).config(name);
        }
        if (target instanceof ConfigurableAggregator) {
            return ((ConfigurableAggregator) target).translate(name);
        }
        if (target instanceof ConfigurableEncryptor) {
            return ((ConfigurableEncryptor) target).getValue(name);
        }
        if (target instanceof ConfigurableResponder) {
            return ((ConfigurableResponder) target).readText(name);
        }
        if (target instanceof ConfigurableVerifier) {
            return ((ConfigurableVerifier) target).getValue(name);
        }
        if (target instanceof ConfigurableSigner) {
            return ((ConfigurableSigner) target).getValue(name);
        }
        if (target instanceof ConfigurableCounter) {
            return ((ConfigurableCounter) target).getValue(name);
        }
        throw new Exception("Object " + target + " is not a configurable component");
    }

    public static void setConfigValue(Object target, String value) throws Exception {
        if (target instanceof ConfigurableChannel) {
            ((ConfigurableChannel) target).setValue(value);
            return;
        }
        if (target instanceof ProtocolClient) {
            ((ProtocolClient) target).sendCommand(value);
            return;
        }
        if (target instanceof ConfigurableSession) {
            ((ConfigurableSession) target).setValue(value);
            return;
        }
        if (target instanceof ParserAdapter2) {
            ((ParserAdapter2) target).setInput(value);
            return;
        }
        if (target instanceof ConfigurableTransport) {
            ((ConfigurableTransport) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableConnector) {
            ((ConfigurableConnector) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableEndpoint) {
            ((ConfigurableEndpoint) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableGateway) {
            ((ConfigurableGateway) target).setValue(value);
            return;
        }
        if (target instanceof ClientWrapper) {
            ((ClientWrapper) target).sendCommand(value);
            return;
        }
        if (target instanceof CoreWrapper) {
            ((CoreWrapper) target).writeLine(value);
            return;
        }
        if (target instanceof ConfigurableRelay) {
            ((ConfigurableRelay) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableTunnel) {
            ((ConfigurableTunnel) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableBroker) {
            ((ConfigurableBroker) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableDispatcher) {
            ((ConfigurableDispatcher) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableUploader) {
            ((ConfigurableUploader) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableDownloader) {
            ((ConfigurableDownloader) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurablePoller) {
            ((ConfigurablePoller) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableRequester) {
            ((ConfigurableRequester) target).setValue(value);
            return;
        }
        if (target instanceof GisbSender) {
            ((GisbSender) target).execute(value);
            return;
        }
        if (target instanceof ClientWrapper2) {
            ((ClientWrapper2) target).sendCommand(value);
            return;
        }
        if (target instanceof ConfigurableAcceptor) {
            ((ConfigurableAcceptor) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableMailer) {
            ((ConfigurableMailer) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableSender) {
            ((ConfigurableSender) target).setValue(value);
            return;
        }
        if (target instanceof CryptoDocumentWrapper) {
            ((CryptoDocumentWrapper) target).writeRaw(value);
            return;
        }
        if (target instanceof ListenerAdapter) {
            ((ListenerAdapter) target).execute(value);
            return;
        }
        if (target instanceof ConfigurableProxy) {
            ((ConfigurableProxy) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableFetcher) {
            ((ConfigurableFetcher) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableTransmitter) {
            ((ConfigurableTransmitter) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableSocket) {
            ((ConfigurableSocket) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableStream) {
            ((ConfigurableStream) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableLink) {
            ((ConfigurableLink) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableAgent) {
            ((ConfigurableAgent) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableServer) {
            ((ConfigurableServer) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableDaemon) {
            ((ConfigurableDaemon) target).setValue(value);
            return;
        }
        if (target instanceof ConfigurableResponder) {
            ((ConfigurableResponder) target).setValue(value);
            return;
        }
        throw new Exception("Object " + target + " is not an SSL-enabled component");
    }

    public static void setCertificateEntry(Object target, int type, String data, String metadata, String context) throws Exception {
        if (target instanceof ConfigurableChannel) {
            ((ConfigurableChannel) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ProtocolClient) {
            ((ProtocolClient) target).sendCode(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableSession) {
            ((ConfigurableSession) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ParserAdapter2) {
            ((ParserAdapter2) target).setOptionValue(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableTransport) {
            ((ConfigurableTransport) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableConnector) {
            ((ConfigurableConnector) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableEndpoint) {
            ((ConfigurableEndpoint) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableGateway) {
            ((ConfigurableGateway) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ClientWrapper) {
            ((ClientWrapper) target).sendCommand(type, data, metadata, context);
            return;
        }
        if (target instanceof CoreWrapper) {
            ((CoreWrapper) target).writeRow(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableRelay) {
            ((ConfigurableRelay) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableTunnel) {
            ((ConfigurableTunnel) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableBroker) {
            ((ConfigurableBroker) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableDispatcher) {
            ((ConfigurableDispatcher) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableUploader) {
            ((ConfigurableUploader) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableDownloader) {
            ((ConfigurableDownloader) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurablePoller) {
            ((ConfigurablePoller) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableRequester) {
            ((ConfigurableRequester) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof GisbSender) {
            ((GisbSender) target).execute(type, data, metadata, context);
            return;
        }
        if (target instanceof ClientWrapper2) {
            ((ClientWrapper2) target).sendPacket(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableAcceptor) {
            ((ConfigurableAcceptor) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableMailer) {
            ((ConfigurableMailer) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableSender) {
            ((ConfigurableSender) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof CryptoDocumentWrapper) {
            ((CryptoDocumentWrapper) target).writeEntity(type, data, metadata, context);
            return;
        }
        if (target instanceof ListenerAdapter) {
            ((ListenerAdapter) target).submit(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableProxy) {
            ((ConfigurableProxy) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableFetcher) {
            ((ConfigurableFetcher) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableTransmitter) {
            ((ConfigurableTransmitter) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableSocket) {
            ((ConfigurableSocket) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableStream) {
            ((ConfigurableStream) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableLink) {
            ((ConfigurableLink) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableAgent) {
            ((ConfigurableAgent) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableServer) {
            ((ConfigurableServer) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableDaemon) {
            ((ConfigurableDaemon) target).setEntry(type, data, metadata, context);
            return;
        }
        if (target instanceof ConfigurableResponder) {
            ((ConfigurableResponder) target).setEntry(type, data, metadata, context);
            return;
        }
        throw new Exception("Object " + target + " is not an SSL-enabled component");
    }

    public static String getTrustedAuthType(Object component) {
        try {
            return getConfigValue(component, "CheckTrustedAuthType");
        }
        catch (Exception exception) {
            return "";
        }
    }

    public static void applyServerCerts(Object component, String serverCerts, Logger2 log) {
        if (StringUtils.isEmpty(serverCerts)) {
            return;
        }
        boolean all = StringUtils.equalsIgnoreCase("*", serverCerts);
        boolean written = false;
        if (!all) {
            if (KeyFileUtils.isFile(serverCerts)) {
                try {
                    setConfigValue(component, serverCerts);
                    written = true;
                }
                catch (Exception exc) {
                    if (log != null) {
                        log.log(4, LogCategory.SSL, "SSLServerCert File: {0}", DriverException.describe(exc));
                    }
                }
            }
            if (!written) {
                try {
                    setCertificateEntry(component, 9, TextUtil.encode(serverCerts), "", "*");
                }
                catch (Exception exc) {
                    if (log != null) {
                        log.log(4, LogCategory.SSL, "SSLServerCert Encoded: {0}", DriverException.describe(exc));
                    }
                }
            }
        }
        try {
            getConfigValue(component, "SSLServerCACerts=" + TextUtil.encode(serverCerts));
        }
        catch (Exception exc) {
            if (log != null) {
                log.log(4, LogCategory.SSL, "SSLServerCACert: {0}", DriverException.describe(exc));
            }
        }
    }

    public static SessionStore createTrustManagerFromProps(java.util.Properties properties) throws Exception {
        if (!TextUtil.toBoolean(properties.getProperty("UsePlatformSSLValidator"), false)) {
            return SessionStoreDefaults.INSTANCE;
        }
        boolean all = "*".equals(properties.getProperty("SSLCert"));
        return createTrustManager(
            properties.getProperty("JavaTrustStorePath"),
            properties.getProperty("JavaTrustStoreType"),
            properties.getProperty("JavaTrustStoreProvider"),
            properties.getProperty("JavaTrustStorePassword"),
            all
        );
    }

    public static SessionStore createTrustManagerFromSettings(SettingsSource settings) {
        Logger2 logger = settings.getLogger();
        if (!TextUtil.toBoolean(settings.getProperty("UsePlatformSSLValidator"), false)) {
            return SessionStoreDefaults.INSTANCE;
        }
        String serverCert = settings.getProperty("SSLServerCert");
        if (StringUtils.isEmpty(serverCert)) {
            serverCert = settings.getProperty("SSLCert");
        }
        boolean all = "*".equals(serverCert);
        String trustStorePath = settings.getProperty("JavaTrustStorePath");
        String trustStoreType = settings.getProperty("JavaTrustStoreType");
        String trustStoreProvider = settings.getProperty("JavaTrustStoreProvider");
        String trustStorePassword = settings.getProperty("JavaTrustStorePassword");
        try {
            return createTrustManager(
                trustStorePath,
                trustStoreType,
                trustStoreProvider,
                trustStorePassword,
                all
            );
        }
        catch (Exception exception) {
            logSslInitError(logger, exception);
            return SessionStoreDefaults.INSTANCE;
        }
    }

    public static SessionStore createTrustManager(String trustStorePath, String trustStoreType, String trustStoreProvider, String trustStorePassword, boolean supportsCert) throws Exception {
        KeyStore store = null;
        if (!StringUtils.isEmpty(trustStorePath) && !StringUtils.isEmpty(trustStoreType)) {
            if (StringUtils.isEmpty(trustStoreProvider)) {
                store = KeyStore.getInstance(trustStoreType);
            }
            else {
                store = KeyStore.getInstance(trustStoreType, trustStoreProvider);
            }
            char[] password = (StringUtils.isEmpty(trustStorePassword)) ? null : trustStorePassword.toCharArray();
            FileInputStream stream = new FileInputStream(trustStorePath);
            try {
                store.load(stream, password);
            }
            finally {
                stream.close();
            }
        }
        return new PlatformTrustStore(store, supportsCert);
    }
}
