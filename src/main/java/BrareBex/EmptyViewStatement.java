package BrareBex;

/**
 * A view statement without a query (DROP VIEW name, a view that is not a LOCAL VIEW): the ADP provider's views are
 * fixed by its schemas and can't be dropped (DROP LOCAL VIEW drops a user's view), so the statement fails as not
 * supported when it is prepared.
 */
public class EmptyViewStatement extends UnsupportedStatement {
}
