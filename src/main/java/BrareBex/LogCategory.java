package BrareBex;

/**
 * Category of a log line; a category may be narrowed to one provider ("Backup/ADP").
 */
public final class LogCategory {
    public static final LogCategory BACKUP = new LogCategory("Backup");
    public static final LogCategory SCHEMA = new LogCategory("Schema");
    public static final LogCategory EVALUATION = new LogCategory("Evaluation");
    public static final LogCategory RESULTS = new LogCategory("Results");
    public static final LogCategory PAGING = new LogCategory("Paging");
    public static final LogCategory COMMENTS = new LogCategory("Comments");

    private final String name;

    private LogCategory(String name) {
        this.name = name;
    }

    public LogCategory forProvider(String provider) {
        return provider == null || provider.length() == 0 ? this : new LogCategory(name + "/" + provider);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
    public static final LogCategory SSL = new LogCategory("SSL");
}
