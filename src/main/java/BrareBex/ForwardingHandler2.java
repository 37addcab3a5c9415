/*
 * Wraps an embedded Engine and relays each listener callback it receives to an optional
 * EngineListener. The constructor creates the engine with this object as its event sink, so engine
 * events come back through the on* methods below and pass straight on to the listener. When no
 * listener is set, these events are silently dropped. The engine gets its default settings while
 * its initializing flag is set, and lookup reads values from the same engine.
 */
package BrareBex;

/**
 * ForwardingHandler forwards events/notifications to another
 * listener.
 *
 */
public class ForwardingHandler2 implements EngineListener
{
    /**
     * Receiver of forwarded events. It may be null, in which case each callback does nothing.
     */
    private EngineListener listener = null;
    /**
     * Engine owned by this handler. It is created once in the constructor and used by lookup.
     */
    private Engine engine = null;

    public ForwardingHandler2()
    {
        this(null);
    }

    public ForwardingHandler2(EngineListener listener)
    {
        this(listener, null);
    }

    public ForwardingHandler2(EngineListener listener, Object source)
    {
        this.listener = listener;

        // The engine reports its events to this handler, and a null source is replaced by this
        // handler itself.
        try
        {
            // Create the embedded engine instance.
            engine = new Engine(this, (source == null) ? this : source);
            // Defaults are applied while the initializing flag is true: disabled, mode 0, and
            // empty source and target. The flag is cleared after the try block, so it is reset
            // even if a DriverException stopped setup part way.
            engine.initializing = true;
            engine.setEnabled(false);
            engine.setMode(0);
            engine.setSource("");
            engine.setTarget("");
        }
        catch(DriverException ee)
        {
            // Ignore
        }

        engine.initializing = false;
    }

    /**
     * Delegates the name lookup to the embedded engine and wraps any DriverException in a
     * ProtocolRuntimeException, so lookup itself declares no throws clause.
     */
    public String lookup(String name)
     {
         try
         {
             return(engine.lookup(name));
         }
         catch(DriverException ee)
         {
             throw(new ProtocolRuntimeException(ee));
         }
     }
    
    // -------------------------------------------------------
    // EngineEventSink
    // -------------------------------------------------------

    @Override
    public void onTrigger(String trigger, String origin, int option, String nestId)
    {
        if (listener != null)
        {
            listener.onTrigger(trigger, origin, option, nestId);
        }
    }

    @Override
    public void onSegment(String segment, String origin, String nestId)
    {
        if (listener != null)
        {
            listener.onSegment(segment, origin, nestId);
        }
    }

    @Override
    public void onComplete()
    {
        if (listener != null)
        {
            listener.onComplete();
        }
    }

    @Override
    public void onSegmentOption(String segment, String origin, int option, String nestId)
    {
        if (listener != null)
        {
            listener.onSegmentOption(segment, origin, option, nestId);
        }
    }

    @Override
    public void onMessage(int opc, String msg)
    {
        if (listener != null)
        {
            listener.onMessage(opc, msg);
        }
    }

    @Override
    public void onPassword(String emb_password, String cust_password)
    {
        if (listener != null)
        {
            listener.onPassword(emb_password, cust_password);
        }
    }

    @Override
    public void onTriggerMessage(String trigger, String origin, String nestId, String message)
    {
        if (listener != null)
        {
            listener.onTriggerMessage(trigger, origin, nestId, message);
        }
    }

    @Override
    public void onControlWordKept(String controlWord, String hebValue, String engValue)
    {
        if (listener != null)
        {
            listener.onControlWordKept(controlWord, hebValue, engValue);
        }
    }

    @Override
    public void onControlWord(String controlWord, String value, String engValue)
    {
        if (listener != null)
        {
            listener.onControlWord(controlWord, value, engValue);
        }
    }

    @Override
    public void onText(String text)
    {
        if (listener != null)
        {
            listener.onText(text);
        }
    }

    @Override
    public void onControlWordValue(String controlWord, String text, String finalValue, String translatedValue)
    {
        if (listener != null)
        {
            listener.onControlWordValue(controlWord, text, finalValue, translatedValue);
        }
    }

    /**
     * All eight arguments are passed through unchanged; this handler neither filters nor
     * interprets the progress values.
     */
    @Override
    public void onProgress(int percentage, String status, int trigger, String origin, String partition, String target, String operation, int initial)
    {
        if (listener != null)
        {
            listener.onProgress(percentage, status, trigger, origin, partition, target, operation, initial);
        }
    }
}
