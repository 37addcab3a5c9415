package BrareBex;

/**
 * Converts values for a session.
 */
public interface ValueConverter {
    /** The value as hexadecimal text ("0x..."); null stays null. */
    Object convertToHex(Object value, ConverterHost context) throws Exception;
}
