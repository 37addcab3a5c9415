package BrareBex;

/**
 * The largest number received in a slot, up to which the receiver acknowledges.
 */
class ReceiveLimit
{
    public final long value;
    public ReceiveLimit(long value)
    {
        this.value = value;
    }
}
