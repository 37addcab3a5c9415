package BrareBex;

/**
 * The events a ProtocolClient passes on to its user: those of its ProtocolEngine.
 */
public interface ProtocolEvents extends ProtocolListener
{
}
