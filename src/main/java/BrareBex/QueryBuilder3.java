/*
 * Abstract query base: callers set context, filter, ordering, limit and grouping through setters,
 * and subclasses run the query in execute or query. buildConfig narrows the entries given at
 * construction by the filter.
 */
package BrareBex;

abstract class QueryBuilder3 {
    protected static final CalendarDate logger = CalendarDate.getInstance();

    protected final NamedEntryList config;
    protected QueryContext context;
    protected ColumnDefinition[] columns;
    protected String where;
    protected String orderBy;
    protected QueryLimit limit;
    protected String groupBy;
    protected final DefaultPolicy policy = DefaultPolicy.DEFAULT;

    protected QueryBuilder3(NamedEntryList config, ColumnDefinition[] columns) {
        this.config = config;
        this.columns = columns;
    }

    public abstract void execute();

    public void setContext(QueryContext queryContext) {
        context = queryContext;
    }

    public void setFilter(String filter) {
        where = filter;
    }

    public void setOrderBy(String by) {
        orderBy = by;
    }

    public void setLimit(QueryLimit queryLimit) {
        limit = queryLimit;
    }

    public void setGroupBy(String by) {
        groupBy = by;
    }

    public abstract ResultSet2 query() throws Exception;

    /**
     * Always returns a new list. A null config gives an empty one; a non-empty filter gives at
     * most the one entry config.find returns; a null or empty filter copies every entry.
     */
    protected NamedEntryList buildConfig() {
        ConfigEntry entry;

        if (config == null)
            return new NamedEntryList();

        NamedEntryList data = new NamedEntryList();

        if (where != null && where.length() > 0) {
            entry = config.find(where);

            if (entry != null)
                data.put(entry.name, entry.value);
        } else {
            data.entries.addAll(config.entries);
        }

        return data;
    }
}
