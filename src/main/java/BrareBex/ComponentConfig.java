package BrareBex;

/**
 * The kind of settings a component is built with.
 */
public interface ComponentConfig {
}
