package BrareBex;

/**
 * Marker of the listeners that receive a protocol's responses.
 */
public interface BaseListener {
}
