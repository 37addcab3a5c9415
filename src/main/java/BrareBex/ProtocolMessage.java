package BrareBex;

/**
 * A message handled by a ProtocolHandler.
 */
interface ProtocolMessage {
}
