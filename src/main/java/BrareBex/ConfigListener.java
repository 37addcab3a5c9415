package BrareBex;

/**
 * Receives the events of a ConfigWriter.
 */
public interface ConfigListener
{
}
