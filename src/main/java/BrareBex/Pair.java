package BrareBex;

/**
 * A value of two parts.
 */
class Pair extends Value {

    public Pair() {
        setSize(2);
    }

    public void set(Object first, Object second) {
        parts[0] = first;
        parts[1] = second;
    }

    public Object getFirst() {
        return parts[0];
    }

    public Object getSecond() {
        return parts[1];
    }

    /** Clears both parts. */
    public void reset() {
        set(null, null);
    }
}
