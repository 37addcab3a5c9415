package BrareBex;

/**
 * An updategram (an XML document of rows to insert, update or delete): not supported.
 */
public class UpdategramStatement extends UnsupportedStatement {
}
