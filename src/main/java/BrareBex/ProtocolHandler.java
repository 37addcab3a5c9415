/*
 * Abstract contract for a protocol endpoint: start it, answer requests with responses, and receive
 * events and messages.
 */
package BrareBex;

abstract class ProtocolHandler {
    public abstract ProtocolResponse processRequest(ProtocolRequest request) throws Exception;

    public abstract void notifyEvent(String event, BaseEvent element);

    public abstract void start() throws Exception;

    public abstract void handleMessage(ProtocolMessage message);
}
