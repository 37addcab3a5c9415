package BrareBex;

/**
 * An item that a formatter reads values from.
 */
interface MaskItem {
}
