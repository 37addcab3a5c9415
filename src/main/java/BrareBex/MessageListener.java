package BrareBex;

/**
 * Handles the events a message forwarder passes on.
 */
public interface MessageListener
{
	void handleEvent(int code, String text);
}
