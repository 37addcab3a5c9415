package BrareBex;

/**
 * The settings an adapter handler is built with.
 */
interface AdapterRequest extends ComponentConfig {
}
