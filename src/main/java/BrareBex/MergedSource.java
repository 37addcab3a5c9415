/*
 * Combines the states of two value sources into one merged state. When that state is Partial, it
 * also concatenates both sources' lists per path, first source first. All the work happens once in
 * the constructor; afterwards the object only reports the state, the merged lists and a value map.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

//-----------------------------------
//
// Class MergedSource
//
//-----------------------------------

/*package*/ class MergedSource implements ValueSource
{
    private Hashtable<Object, Object> values = new Hashtable<Object, Object>( );
    private Hashtable<ValuePath, List<Object>> listsByKey = new Hashtable<ValuePath, List<Object>>( );
    private MergeState state = MergeState.Complete;
    private boolean allowPartial;
    /**
     * When true, the state is None and no lists are merged, whatever the sources hold.
     */
    private boolean forceNone;

    /**
     * constructs the source
     * @param values1 values source 1
     * @param values2 values source 2
     * @param allowPartial allow partial values
     * @param forceNone always use the None state
     */
    /*package*/ MergedSource( ValueSource values1, ValueSource values2,
    				boolean allowPartial, boolean forceNone )
    {
    	this.allowPartial = allowPartial;
    	this.forceNone = forceNone;

        mergeStates( values1, values2 );
    }

    private void mergeStates ( ValueSource values1, ValueSource values2 )
    {
    	if( forceNone )
    	{
    		state = MergeState.None;
    		return;
    	}

    	MergeState state1 = values1.getState( );
        MergeState state2 = values2.getState( );
        // The second source's state is the default, and None on either side gives Partial if
        // allowPartial and None otherwise. listsByKey is still empty when the constructor calls
        // this, so Partial first with Complete second becomes Complete. Every other non-None pair
        // keeps the second state: Complete then Partial stays Partial.
        state = state2;

        if( ( state1 == MergeState.None ) || ( state2 == MergeState.None ) )
        {
            state = allowPartial ? MergeState.Partial : MergeState.None;
        }
        else
        {
            if( ( state2 == MergeState.Complete ) &&
                ( state1 == MergeState.Partial ) && ( 0 == listsByKey.size( ) ) )
            {
                state = MergeState.Complete;
            }
        }

        // Complete and None results carry no lists.
        if( state == MergeState.Partial )
        {
            Hashtable list1 = values1.getListsByKey( );
            Hashtable list2 = values2.getListsByKey( );

            mergeLists( list1 );
            mergeLists( list2 );
        }
    }

    /**
     * Appends the lists of the given table to the merged lists.
     * @param list lists by path
     */
    private void mergeLists( Hashtable list )
    {
        if( null == list ) return;

        Iterator lists = list.keySet( ).iterator( );
        while( lists.hasNext( ) )
        {
            ValuePath path = (ValuePath)lists.next( );
            List values = null;

            // The first list seen for a path is copied into a new ArrayList, so the sources' own
            // lists are never changed; later lists for the same path are appended, e.g. [a] then
            // [b, c] gives [a, b, c].
            if( listsByKey.containsKey( path ) )
            {
            	values = (List)listsByKey.get( path );
            }

            if( null == values )
            {
            	values = new ArrayList<>();
            }

            List valuesToAdd = (List)list.get( path );
            if( null != valuesToAdd )
            {
                Iterator iter = valuesToAdd.iterator( );
                while( iter.hasNext( ) )
                {
                	values.add( iter.next( ) );
                }
            }
            this.listsByKey.put( path, values );
        }
    }

    /* (non-Javadoc)
     * @see BrareBex.ValueSource#getState()
     */
    @Override
	public MergeState getState( )
    {
        return state;
    }

    /* (non-Javadoc)
     * @see BrareBex.ValueSource#getList()
     */
    @Override
	public List<Object> getList( )
    {
        // Always null; merged content is read through getListsByKey.
        return null;
    }

    /* (non-Javadoc)
     * @see BrareBex.ValueSource#getListsByKey()
     */
    @Override
	public Hashtable<ValuePath, List<Object>> getListsByKey( )
    {
        return listsByKey;
    }

    /* (non-Javadoc)
     * @see BrareBex.ValueSource#getValueMap()
     */
    @Override
	public Hashtable<Object, Object> getValueMap( )
    {
        return values;
    }
}
