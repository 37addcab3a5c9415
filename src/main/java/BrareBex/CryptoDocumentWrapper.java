/*
 * Owns an SmimeComponent whose events come back through this object's ComponentEvents callbacks
 * and are passed on to an optional listener. The constructor gives the component its default
 * settings. The write and transform methods hand their input to the component and turn any
 * DriverException into a ProtocolRuntimeException.
 */
package BrareBex;

//
// Wraps a cryptographic component and forwards its events to a listener
//

public class CryptoDocumentWrapper implements ComponentEvents {

    /**
     * Created once in the constructor and used by every write and transform call.
     */
    private SmimeComponent writer = null;
    /**
     * May be null, so every event callback checks it before forwarding.
     */
    private ComponentListener listener = null;
    
    public CryptoDocumentWrapper() {
        this(null);
    }
    
    public CryptoDocumentWrapper(ComponentListener listener) {
        this(listener, null);
    }
    
    /**
     * owner falls back to this wrapper when null, while this wrapper is always the event sink
     * handed to the component.
     */
    public CryptoDocumentWrapper(ComponentListener listener, Object owner) {
        this.listener = listener;
        
        try {
            writer = new SmimeComponent(this, (owner == null ? this : owner));
            // The initializing flag stays true while the defaults below are applied and is set
            // back to false after them.
            writer.initializing = true;
            
            writer.setOverwrite(false);
            writer.setInputFile("");
            writer.setDetachedSignature(false);
            writer.setOutputFile("");
            writer.setInputMessage("");
            
            writer.setOutputMessage("");
            writer.setCertificateStore("");
            // Only a few defaults are non-empty: 3DES encryption, the sha-256 signature algorithm
            // and a timeout of 60. All other strings are empty, the flags false and the numeric
            // options 0.
            writer.setEncryptionAlgorithm("3DES");
            writer.setRecipientCertificate("");
            writer.setRecipientCertificateSubject("");
            
            writer.setCertificateStoreType(0);
            writer.setCertificateSubject("");
            writer.setCertificatePassword("");
            writer.setSignerCertificate("");
            writer.setSignerCertificateStore("");
            
            writer.setSignerCertificateSubject("");
            writer.setSignerCertificatePassword("");
            writer.setMessageHeaders("");
            writer.setContentType("");
            writer.setContentTransferEncoding("");
            writer.setContentDisposition("");
            
            writer.setFrom("");
            writer.setIncludeCertificate(false);
            writer.setTo("");
            writer.setSubject("");
            writer.setMessageId("");
            
            writer.setSenderId("");
            writer.setRecipientId("");
            writer.setReceiptTo("");
            
            writer.setCompressionAlgorithm("");
            writer.setIncludeChain(false);
            writer.setCompress(false);
            writer.setTextEncoding("");
            writer.setLogDirectory("");
            writer.setFileName("");
            writer.setRequestReceipt(false);
            writer.setOtherHeaders("");
            writer.setSignatureAlgorithm("sha-256");
            
            writer.setKeySize(0);
            writer.setProxyServer("");
            writer.setProxyUser("");
            
            writer.setTimeout(60);
            writer.setUser("");
            writer.setPassword("");
            writer.setConfigurationString("");
        } catch (DriverException e) {
        }
        
        // Runs after the try block whether or not a setter failed. A failing setter silently skips
        // every default after it.
        writer.initializing = false;
    }
    
    public void writeRaw(String data) {
        try {
            // Wraps the raw text in a single ProtocolCommand for the component to process.
            writer.process(new ProtocolCommand(data));
        } catch (DriverException e) {
            throw new ProtocolRuntimeException(e);
        }
    }
    
    public void writeEntity(int code, String name, String data, String options) {
        try {
            // Builds the command from its four parts instead of raw text, and rethrows errors the
            // same way writeRaw does.
            writer.process(new ProtocolCommand(code, name, data, options));
        } catch (DriverException e) {
            throw new ProtocolRuntimeException(e);
        }
    }
    
    public String transform(String data) {
        try {
            // Returns the component's output for the given text directly.
            return writer.transform(data);
        } catch (DriverException e) {
            throw new ProtocolRuntimeException(e);
        }
    }
    
    @Override
    public void onMessage(int code, String description) {
        // Each callback below forwards its arguments unchanged to the matching fire method, or
        // drops the event when no listener is set.
        if (listener != null)
            listener.fireMessage(code, description);
    }
    
    @Override
    public void onWarning(int code, String description) {
        if (listener != null)
            listener.fireWarning(code, description);
    }
    
    @Override
    public void onError(int code, String description) {
        if (listener != null)
            listener.fireError(code, description);
    }
    
    @Override
    public void onFlags(String message, boolean[] flags) {
        if (listener != null)
            listener.fireFlags(message, flags);
    }
    
    @Override
    public void onRecord(String data, String option, String action, String flags, String defaultValue, boolean defaultIfBlank) {
        if (listener != null)
            listener.fireRecord(data, option, action, flags, defaultValue, defaultIfBlank);
    }
    
    @Override
    public void onBinary(byte[] binary, String externalBlobField, String externalFileField, String externalHashField, boolean[] excludeFlags) {
        if (listener != null)
            listener.fireBinary(binary, externalBlobField, externalFileField, externalHashField, excludeFlags);
    }
    
    @Override
    public void onText(String text) {
        if (listener != null)
            listener.fireText(text);
    }

    @Override
    public void onBlock(int clientID, long number, int language, byte[] data) {
        if (listener != null)
            listener.fireBlock(clientID, number, language, data);
    }

}
