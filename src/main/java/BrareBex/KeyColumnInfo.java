package BrareBex;

/**
 * A column of a primary key or an index.
 */
public class KeyColumnInfo {
    private final String name;

    public KeyColumnInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
