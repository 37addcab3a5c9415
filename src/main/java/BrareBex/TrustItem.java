package BrareBex;

/**
 * An item of a key ring whose trust is decided: a key trusted once its signature is checked.
 */
abstract class TrustItem {
}
