package BrareBex;

/**
 * The state of an adapter handler's component.
 */
class AdapterResponse extends ComponentState {
}
