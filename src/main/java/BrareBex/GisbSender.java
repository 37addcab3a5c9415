/*
 * Wraps a GisbComponent: the constructor builds it with this object as its event sink and applies
 * a fixed set of default settings. The execute overloads and getSettingValue delegate to the
 * component and rethrow its checked DriverException as an unchecked ProtocolRuntimeException. Each
 * fire method passes its arguments unchanged to the listener supplied at construction, so a
 * wrapper built without a listener silently drops every event.
 */
package BrareBex;

/**
 * The GISBSender component wrapper.
 *
 * <p>Forwards the events raised by the underlying component to the listener, if any.</p>
 */
public class GisbSender implements ComponentEventSink {
    private GisbComponent component = null;
    /**
     * Set only by the constructor, so a null listener stays null for the life of the wrapper.
     */
    private GisbListener listener = null;
    /**
     * Creates an instance of GISBSender
     */
    public GisbSender() {
        // Chains through to the three-argument constructor, so every instance is configured the
        // same way.
        this(null);
    }
    /**
     * Creates an instance of GISBSender
     */
    public GisbSender(GisbListener listener) {
        this(listener, null);
    }
    /**
     * Creates an instance of GISBSender
     */
    public GisbSender(GisbListener listener, Object owner) {
        this.listener = listener;
        try {
            // When no owner is given, the wrapper itself is passed as the owner, so the component
            // always receives a non-null owner.
            component = new GisbComponent(this, owner != null ? owner : this);
            // Raised only while the default setters run and lowered after the try block, so it is
            // cleared again even when a setter throws and the catch swallows the exception.
            component.initializing = true;
            
              component.setDebug(false);
          
              component.setHost("");
          
              component.setUser("");
          
              component.setAsync(false);
          
              component.setVersion("1.6");
          
              component.setPassword("");
          
              component.setCertificate(new byte[0]);
          
              // Passed to the component as written; the wrapper does not parse or check this
              // value.
              component.setSignedReceiptProtocol("signed-receipt-protocol=optional, pgp-signature; signed-receipt-micalg=optional, sha1, md5");
          
              component.setSender("");
          
              component.setDocumentType("gisb-acknowledgement-receipt");
          
              component.setKeyData(new byte[0]);
          
              component.setSigned(false);
          
              component.setMode(0);
          
              component.setFilter("");
          
              component.setTimeout(60);
          
              component.setReceiver("");
          
              component.setUserAgent("IPWorks EDI GISBSender Component - www.nsoftware.com");
          
        } catch (DriverException e) {
        }
        // Runs after the catch, so initialization ends whether the defaults were all applied or
        // only some.
        component.initializing = false;
    }

    /**
     * Executes a command built from the given data.
     *
     * @param dataToSend the command data
     * @see #execute(int, String, String, String) execute(int, String, String, String)
     */
    public void execute(String dataToSend) {
        try {
            // Wraps the raw data in a ProtocolCommand; the other overload builds the command from
            // separate values instead.
            component.execute(new ProtocolCommand(dataToSend));
        } catch (DriverException e) {
            // Converting to an unchecked exception lets callers use execute without declaring
            // DriverException.
            throw new ProtocolRuntimeException(e);
        }
    }

    /**
     * Executes a command built from the given values.
     *
     * @see #execute(String) execute(String)
     */
    public void execute(int timeout, String dataTypes, String dataSubTypes, String file) {
        try {
            component.execute(new ProtocolCommand(timeout, dataTypes, dataSubTypes, file));
        } catch (DriverException e) {
            throw new ProtocolRuntimeException(e);
        }
    }

    /**
     * Returns the value that the component reports for the given setting.
     */
    public String getSettingValue(String name) {
        try {
            return component.getSettingValue(name);
        } catch (DriverException e) {
            throw new ProtocolRuntimeException(e);
        }
    }

    /*
     * Stubs to wrap incoming calls to event listener
     */
    
    @Override
    public void fireMessage(int statusCode, String description) {
        // With no listener the event is ignored rather than raising an error.
        if(listener != null)
            listener.onMessage(statusCode, description);
    }

    @Override
    public void fireError(int errorCode, String description) {
        if(listener != null)
            listener.onError(errorCode, description);
    }

    
    @Override
    public void fireTrace(int eventID, String message) {
        if(listener != null)
            listener.onTrace(eventID, message);
    }

    @Override
    public void fireHeader(String field, String fieldValue) {
        if(listener != null)
            listener.onHeader(field, fieldValue);
    }

    @Override
    public void fireData(String text, byte[] data) {
        if(listener != null)
            listener.onData(text, data);
    }

    
    @Override
    public void fireFile(byte[] filedata, String type, String subtype, String receiveraddress, boolean[] accept) {
        // The same accept array object reaches the listener, so values it writes into the array
        // are visible to whoever called fireFile.
        if(listener != null)
            listener.onFile(filedata, type, subtype, receiveraddress, accept);
    }

    
    @Override
    public void fireComplete(String datatype) {
        if(listener != null)
            listener.onComplete(datatype);
    }

    
    @Override
    public void fireBlock(int direction, long processed, int total, byte[] currentline) {
        if(listener != null)
            listener.onBlock(direction, processed, total, currentline);
    }

    
    
}
