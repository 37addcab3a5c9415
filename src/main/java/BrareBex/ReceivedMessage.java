package BrareBex;

/**
 * A received message: the slot (number space) it belongs to, negative when it has none, and its number.
 */
class ReceivedMessage
{
    private final int slot;
    private final long number;
    public ReceivedMessage(int slot, long number)
    {
        this.slot = slot;
        this.number = number;
    }
    public int getSlot() { return slot; }
    public long getNumber() { return number; }
}
