/*
 * Declares an empty marker interface that has no methods.
 */
package BrareBex;

public interface Marker2 {

}
