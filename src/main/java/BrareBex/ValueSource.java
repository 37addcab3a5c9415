package BrareBex;

import java.util.Hashtable;
import java.util.List;

/**
 * A source of values: a map of values, lists of values by path, and how much of its values it holds.
 */
interface ValueSource
{
    MergeState getState( );

    List<Object> getList( );

    Hashtable<ValuePath, List<Object>> getListsByKey( );

    Hashtable<Object, Object> getValueMap( );
}
