/*
 * Adapts an Iterator to a cursor in which next advances and reports whether an item exists, and
 * current returns that item.
 */
package BrareBex;

import java.util.Iterator;

//-----------------------------------
//
// Class IteratorCursor
//
//-----------------------------------

class IteratorCursor implements ItemCursor
{
    private Iterator iterator = null;
    /**
     * Null until the first successful next; after the iterator is exhausted it keeps the last
     * item.
     */
    private Object current = null;

    /**
     * Constructs the cursor.
     * @param iterator the data iterator to cursor over
     */
    IteratorCursor( Iterator iterator )
    {
        this.iterator = iterator;
    }

    @Override
	public boolean next( )
    {
        if( !( iterator.hasNext( ) ) )
        {
            return false;
        }
        else
        {
            current = iterator.next( );
            return true;
        }
    }

    @Override
	public Object current( )
    {
        return current;
    }
}
