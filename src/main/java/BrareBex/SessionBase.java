package BrareBex;

/**
 * The root of the session adapters.
 */
abstract class SessionBase {
}
