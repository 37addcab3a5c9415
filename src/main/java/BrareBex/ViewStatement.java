package BrareBex;

/**
 * CREATE or ALTER VIEW name AS select (a view that is not a LOCAL VIEW): the ADP provider's views are fixed by its
 * schemas and the API takes no view definitions (a user's views are LOCAL VIEWs, see LocalViewStatement), so the
 * statement fails as not supported when it is prepared.
 */
public class ViewStatement extends UnsupportedStatement {
}
