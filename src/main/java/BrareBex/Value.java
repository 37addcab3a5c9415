package BrareBex;

import java.util.Arrays;

/**
 * A value made of a number of parts (its size).
 */
class Value {
    Object[] parts = new Object[0];

    /** Sets the number of parts; parts kept keep their values, new ones are null. */
    public void setSize(int size) {
        parts = Arrays.copyOf(parts, size);
    }
}
