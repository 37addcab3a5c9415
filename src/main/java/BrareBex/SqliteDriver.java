package BrareBex;

/**
 * The JDBC driver of SQLite (org.sqlite.JDBC), loaded by class name when a connection asks for it.
 */
class SqliteDriver extends GenericJdbcDriver {
    SqliteDriver() {
        super("org.sqlite.JDBC", false, false, false);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new SqliteDriver();
    }
}
