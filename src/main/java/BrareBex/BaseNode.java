package BrareBex;

/**
 * A named node of a query with the item it belongs to and the plan it runs in; createResult describes the
 * node's value as a result column.
 */
public abstract class BaseNode {

    private final String name;
    private final QueryOptions node;
    private QueryPlan plan;

    protected BaseNode(String name, QueryOptions node) {
        this.name = name;
        this.node = node;
    }

    public String getName() {
        return name;
    }

    public void setPlan(QueryPlan plan) {
        this.plan = plan;
    }

    /** The SQL type name of the node's value. */
    public abstract String getTypeName();

    /** The Java class name of the node's value. */
    public abstract String getClassName();

    protected abstract LabeledRecord createResult(int bytesPerWord, int addressBase);
}
