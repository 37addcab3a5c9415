package BrareBex;

/**
 * The state a component creates for itself when it is built.
 */
public class ComponentState {
}
