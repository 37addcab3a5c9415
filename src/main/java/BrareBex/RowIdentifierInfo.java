package BrareBex;

/**
 * A column of the best row identifier of a table.
 */
public class RowIdentifierInfo {
    private final String name;

    public RowIdentifierInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
