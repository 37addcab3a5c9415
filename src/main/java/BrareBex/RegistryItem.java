package BrareBex;

/**
 * The state of a registry handler's component.
 */
class RegistryItem extends ComponentState {
}
