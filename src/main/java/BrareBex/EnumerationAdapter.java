package BrareBex;

import java.util.Enumeration;

/**
An enumeration over a collection's elements.
*/
public interface EnumerationAdapter extends Enumeration<Object> {
}
