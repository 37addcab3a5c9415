package BrareBex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of an embedded archiver; its owner reads them back by name with lookup.
 * Passwords and keys are kept but never read back.
 */
class Archiver
{
    boolean initializing;
    private final ArchiverEvents events;
    private final Object source;
    private final Map<String, String> settings = new LinkedHashMap<String, String>();
    private String password = "";
    private byte[] passwordBytes = new byte[0];
    private byte[] keyBytes = new byte[0];

    Archiver(ArchiverEvents events, Object source)
    {
        this.events = events;
        this.source = source;
    }

    private void set(String name, Object value)
    {
        settings.put(name, String.valueOf(value));
        if (!initializing)
        {
            events.onLog(name + " set to " + value);
        }
    }

    public void setEnabled(boolean value) { set("Enabled", value); }

    public void setRecursive(boolean value) { set("Recursive", value); }

    public void setCompressionLevel(int value)
    {
        if (value < 0 || value > 9)
        {
            throw new DriverException(201, "The compression level must be between 0 and 9.");
        }
        set("CompressionLevel", value);
    }

    public void setOverwrite(boolean value) { set("Overwrite", value); }

    public void setArchiveType(String value) { set("ArchiveType", value); }

    public void setEncrypt(boolean value) { set("Encrypt", value); }

    public void setEncryptionAlgorithm(String value) { set("EncryptionAlgorithm", value); }

    public void setPassword(String value) { password = value; }

    public void setPasswordBytes(byte[] value) { passwordBytes = value; }

    public void setKeyName(String value) { set("KeyName", value); }

    public void setKeyBytes(byte[] value) { keyBytes = value; }

    public void setSign(boolean value) { set("Sign", value); }

    public void setHashAlgorithm(String value) { set("HashAlgorithm", value); }

    /** The value of the named setting (as its setter took it), or an error for a name it does not have. */
    public String lookup(String name)
    {
        String value = settings.get(name);
        if (value == null)
        {
            throw new DriverException(201, "Unknown setting: " + name);
        }
        return value;
    }
}
