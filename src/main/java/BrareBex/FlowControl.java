package BrareBex;

/**
 * Told when the receive limit of a slot changes.
 */
interface FlowControl
{
    void update(int slot, boolean sent, ReceiveLimit limit);
}
