package BrareBex;

/**
 * A column that changes whenever a row changes.
 */
public class VersionColumnInfo {
    private final String name;

    public VersionColumnInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
