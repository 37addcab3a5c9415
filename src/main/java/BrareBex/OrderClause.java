package BrareBex;

/**
 * An ORDER BY list as an item of a query; evaluated on a row it gives the row's SortKey.
 */
public interface OrderClause extends QueryOptions {

    ExprList<OrderByItem> getItems();
}
