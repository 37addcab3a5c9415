/*
 * Empty interface with no members, usable as a type tag.
 */
package BrareBex;

public interface Marker
{
}
