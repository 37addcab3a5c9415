package BrareBex;

/**
 * An SSL-enabled component as SslConfigurator configures it: a setting read by name ("Name=Value" sets it), the
 * server certificate taken from a file (setValue) or from a certificate store (setEntry).
 */
public interface ConfigurableRelay {
    String getValue(String name);
    void setEntry(int type, String data, String metadata, String context);
    void setValue(String value);
}
