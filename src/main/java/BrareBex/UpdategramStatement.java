package BrareBex;

/**
 * An updategram (with the allowupdategrams connection property): a document of rows to insert, update and delete
 * in one go. The ADP provider writes only through a single UPDATE (posted as a worker event); its
 * tables take no INSERT or DELETE, so an updategram fails as not supported when it is prepared.
 */
public class UpdategramStatement extends UnsupportedStatement {
}
