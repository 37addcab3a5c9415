package BrareBex;

/**
 * Receives the events (a code and a text) of an embedded component.
 */
public interface EventSink
{
	void onEvent(int code, String text);
}
