package BrareBex;

/**
 * The settings a callback is registered with (QueryContext2.register).
 */
public interface Registration {
}
