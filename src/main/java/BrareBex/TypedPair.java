package BrareBex;

/**
 * Pair of two objects
 *
 */
public class TypedPair extends ObjectPair
{
    public TypedPair(Object e, Object v)
    {
        super(e, v);
        this.setLength(3);
    }
}
