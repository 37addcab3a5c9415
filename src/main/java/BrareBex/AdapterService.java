package BrareBex;

/**
 * Marks a handler that a connection keeps as its adapter service.
 */
interface AdapterService {
}
