package BrareBex;

/**
 * Marks a handler that a connection keeps as its registry.
 */
interface Registry {
}
