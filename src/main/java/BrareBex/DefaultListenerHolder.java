/*
 * Public subclass of ListenerHolder whose no-argument constructor passes a null listener up.
 */
package BrareBex;

public class DefaultListenerHolder extends ListenerHolder {
    
    public DefaultListenerHolder() {
        this(null);
    }
    
    public DefaultListenerHolder(Listener driver) {
        super(driver);
    }
}
