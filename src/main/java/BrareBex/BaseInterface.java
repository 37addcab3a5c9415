package BrareBex;

/**
 * The root of the driver's extension interfaces.
 */
interface BaseInterface {
}
