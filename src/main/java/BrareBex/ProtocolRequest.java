package BrareBex;

/**
 * A request handled by a ProtocolHandler.
 */
interface ProtocolRequest {
}
