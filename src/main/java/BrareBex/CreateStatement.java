package BrareBex;

/**
 * CREATE of a table, schema or other object (not a LOCAL VIEW): the ADP API's tables are fixed by the provider's
 * schemas and can't be added to, so the statement fails as not supported when it is prepared.
 */
public class CreateStatement extends UnsupportedStatement {
}
