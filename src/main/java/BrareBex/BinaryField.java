package BrareBex;

/**
 * Represents a field of Binary type.
 */
public class BinaryField extends FieldBase {
    public BinaryField(Object name, Object defaultValue) {
        super(name, defaultValue, 8);
        setFlags(192);
    }
}
