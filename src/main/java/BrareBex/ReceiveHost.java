package BrareBex;

/**
 * The owner of a ReceiveManager.
 */
interface ReceiveHost
{
    FlowControl getFlowControl();
    void writeLog(String message);
}
