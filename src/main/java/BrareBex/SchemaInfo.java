package BrareBex;

/**
 * A schema of the data source.
 */
public class SchemaInfo {
    private final String name;

    public SchemaInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
