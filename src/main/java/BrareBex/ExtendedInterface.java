/*
 * Marker interface extending Element without adding any members.
 */
package BrareBex;

interface ExtendedInterface extends Element {
}
