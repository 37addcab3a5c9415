/*
 * Closable result set that also exposes named cursors, its open state and its schema.
 */
package BrareBex;

interface CursorSource extends AutoCloseable, ResultSet2 {

    BindableCommand  getCursor( String name ) throws Exception;

    void setCursor( final BindableCommand c );

    boolean isOpen() throws Exception;

    SchemaInfo getSchema();

}
