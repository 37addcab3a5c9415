package BrareBex;

/**
 * The plan that a query context runs (QueryContext.getPlan).
 */
public interface QueryPlan {
}
