package BrareBex;

/**
 * A response handled by a ProtocolHandler.
 */
interface ProtocolResponse {
}
