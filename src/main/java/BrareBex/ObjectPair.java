package BrareBex;

/**
 * Pair of two objects, with the length given to it.
 */
public class ObjectPair
{
    protected final Object first;
    protected final Object second;
    protected int length;

    public ObjectPair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public void setLength(int length)
    {
        this.length = length;
    }
}
