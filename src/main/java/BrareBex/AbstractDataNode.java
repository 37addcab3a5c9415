package BrareBex;

/**
 * Base class for data nodes that keep a {@link QueryPlan} and build a default {@link LabeledRecord}
 * in {@link #createResult(int, int)}.
 */
public abstract class AbstractDataNode extends BaseNode implements QueryContext, QueryOptions {

    QueryPlan settings;

    public AbstractDataNode(String name, QueryOptions node, QueryPlan settings) {
        super(name, node);
        setPlan(settings);
        this.settings = settings;
    }

    @Override
    protected LabeledRecord createResult(int bytesPerWord, int addressBase) {
        String maybeName = getName();
        final String name = (maybeName == null) ? "" : maybeName;
        return (new LabeledRecord(
            bytesPerWord, "", "", name, name, getTypeName(), getClassName(),
            16, 0, 1, 0, 0, false, false, false, true, true, false, false,
            null, null, null));
    }

    @Override
    public QueryPlan getPlan() {
        return settings;
    }
}
