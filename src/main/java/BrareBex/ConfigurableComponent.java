package BrareBex;

import java.nio.charset.Charset;

/**
 * A component with named properties that are read and set through config("Name") and
 * config("Name=Value"); subclasses handle their own names in resolveProperty and pass the others on.
 */
public abstract class ConfigurableComponent {
    protected Object owner;
    private String charset = "utf-8";
    /** Turns text into bytes in the component's charset. */
    protected final TextEncoder encoder = new TextEncoder();

    protected ConfigurableComponent(Object owner) {
        this.owner = owner;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        if (!Charset.isSupported(charset)) {
            throw new DriverException(304, "Unsupported charset: " + charset + ".");
        }
        this.charset = charset;
    }

    /**
     * Reads ("Name") or sets ("Name=Value") a property; returns the value read, else "".
     */
    public String config(String text) throws DriverException {
        return resolveProperty(PropertyRequest.parse(text));
    }

    protected String resolveProperty(PropertyRequest e) throws DriverException {
        if (e.hasName("Charset")) {
            if (e.isGet())
                return getCharset();
            setCharset(e.getString());
            return "";
        }
        throw new DriverException(304, "Unknown property: " + e.getName() + ".");
    }

    /**
     * Receives the messages the component reports; subclasses pass them on.
     */
    public void onMessage(int code, String description) {
        if (owner instanceof MessageSink && owner != this)
            ((MessageSink)owner).message(code, description);
    }

    public class TextEncoder {
        public byte[] toBytes(String text) {
            return text.getBytes(Charset.forName(charset));
        }
    }

    /** The content of a component that has none set. */
    protected static final byte[] EMPTY_BYTES = new byte[0];
}
