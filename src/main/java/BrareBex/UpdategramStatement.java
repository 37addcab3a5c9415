package BrareBex;

/**
 * An updategram (with the allowupdategrams connection property): a document of rows to insert, update and delete
 * in one go. The ADP provider takes writes only as single INSERT and UPDATE statements (its tables are read-only to
 * anything else), so an updategram fails as not supported when it is prepared.
 */
public class UpdategramStatement extends UnsupportedStatement {
}
