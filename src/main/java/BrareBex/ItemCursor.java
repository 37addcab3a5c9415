package BrareBex;

/**
 * Steps through items one at a time: next() moves to the next item, current() returns it.
 */
interface ItemCursor
{
    boolean next( );

    Object current( );
}
