package BrareBex;

/**
 * A name with its value, as in a list of Name=Value settings.
 */
public class NameValue {
    public String name;
    private String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
