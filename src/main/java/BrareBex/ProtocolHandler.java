package BrareBex;

abstract class ProtocolHandler {
    public abstract Response processRequest(Request request) throws Exception;

    public abstract void notifyEvent(String event, Event element);

    public abstract void start() throws Exception;

    public abstract void handleMessage(Message message);
}
