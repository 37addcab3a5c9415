package BrareBex;

/**
 * A CREATE or DROP of a kind of table reference other than a LOCAL VIEW (which LocalViewStatement writes to the
 * UserDefinedViews file): the ADP API's tables and views are fixed by the provider's schemas, so the statement fails
 * as not supported when it is prepared.
 */
public class TableRefStatement extends UnsupportedStatement {
}
