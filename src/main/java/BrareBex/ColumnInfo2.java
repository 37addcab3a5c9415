package BrareBex;

/**
 * A column of a foreign key.
 */
public class ColumnInfo2 {
    private final String name;

    public ColumnInfo2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
