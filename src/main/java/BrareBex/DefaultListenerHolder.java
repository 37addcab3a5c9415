package BrareBex;

public class DefaultListenerHolder extends ListenerHolder {
    
    public DefaultListenerHolder() {
        this(null);
    }
    
    public DefaultListenerHolder(HolderListener driver) {
        super(driver);
    }
}
