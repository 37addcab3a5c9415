package BrareBex;

/**
 * The messages received in one slot: the limit to acknowledge and the time by which to do so.
 */
class ReceiveBucket
{
    // how long an acknowledgement may be delayed, in milliseconds
    static final long ACK_DELAY = 25;
    private final ReceiveManager manager;
    ReceiveLimit limit = null;
    // time by which the limit is to be acknowledged, 0 when nothing awaits acknowledgement
    long deadline = 0;
    public ReceiveBucket(ReceiveManager manager)
    {
        this.manager = manager;
    }
    public void add(ReceivedMessage message)
    {
        if (limit == null || message.getNumber() > limit.value)
            limit = new ReceiveLimit(message.getNumber());
        if (deadline == 0)
            deadline = System.currentTimeMillis() + ACK_DELAY;
        manager.log("Received " + message.getNumber() + " in slot " + message.getSlot());
    }
    // The limit to acknowledge when its deadline has passed or when forced, else null
    public ReceiveLimit poll(boolean force)
    {
        if (limit == null || deadline == 0)
            return null;
        if (!force && System.currentTimeMillis() < deadline)
            return null;
        deadline = 0;
        return limit;
    }
    public void setLimit(long value)
    {
        limit = new ReceiveLimit(value);
    }
}
