/*
 * Routes received messages into three fixed buckets by slot number and reports that bucket's limit
 * to the owner's flow control after each add. Slots are polled and their limits updated by index,
 * and earliestTime gives the nearest pending deadline.
 */
package BrareBex;

class ReceiveManager
{
    ReceiveHost owner = null;
    private ReceiveBucket[] handlers = new ReceiveBucket[3];
    public ReceiveManager(ReceiveHost handler)
    {
        owner = handler;
        handlers[0] = new ReceiveBucket(this);
        handlers[1] = new ReceiveBucket(this);
        handlers[2] = new ReceiveBucket(this);
    }
    public void submit(ReceivedMessage message)
    {
        // Negative slots are dropped without effect; a slot above 2 throws
        // ArrayIndexOutOfBoundsException.
        if(message.getSlot() < 0)
            return;
        ReceiveBucket bucket = handlers[message.getSlot()];
        bucket.add(message);
        owner.getFlowControl().update(message.getSlot(), false, bucket.limit);
    }
    public ReceiveLimit pollSlot(int sid, boolean noOfLimits) {
        return handlers[sid].poll(noOfLimits);
    }
    // Smallest positive deadline of the buckets, or 0 if none is set
    public long earliestTime() {
        long timeSlot0 = handlers[0].deadline;
        long timeSlot1 = handlers[1].deadline;
        long timeSlot2 = handlers[2].deadline;
        // Example: deadlines 0, 50 and 30 give 30, while all zero leaves MAX_VALUE, which maps to
        // 0.
        long startTime = Long.MAX_VALUE;
        if (timeSlot0 > 0 && timeSlot0 < startTime)
            startTime = timeSlot0;
        if (timeSlot1 > 0 && timeSlot1 < startTime)
            startTime = timeSlot1;
        if (timeSlot2 > 0 && timeSlot2 < startTime)
            startTime = timeSlot2;
        return (startTime == Long.MAX_VALUE ? 0 : startTime);
    }
    public void updateLimit(int sid, ReceiveLimit limit) {
        handlers[sid].setLimit(limit.value);
    }
    public void log(String message)
    {
        owner.writeLog("[Receive Manager] " + message);
    }
}
