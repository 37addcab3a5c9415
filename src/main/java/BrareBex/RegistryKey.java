package BrareBex;

/**
 * The settings a registry handler is built with.
 */
interface RegistryKey extends ComponentConfig {
}
