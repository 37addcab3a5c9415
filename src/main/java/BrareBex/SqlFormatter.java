package BrareBex;

/**
 * Writes parts of a parsed query back as SQL text (for log lines).
 */
final class SqlFormatter {

    private static final SqlFormatter instance = new SqlFormatter();

    static SqlFormatter getInstance() {
        return instance;
    }

    /** ORDER BY items as SQL: expr [ASC|DESC] [NULLS FIRST|LAST], ... */
    String format(ExprList<OrderByItem> items) throws Exception {
        return new SqlDispatcher(null).buildSelect(items);
    }
}
