package BrareBex;

/**
 * Marker of the sinks that receive a protocol's output.
 */
public interface SinkBase {
}
