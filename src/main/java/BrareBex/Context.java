package BrareBex;

/**
 * The context that a function is evaluated in and that ContextHolder keeps for each thread.
 */
public interface Context {

    /** The connection the function is evaluated for (its log), or null. */
    ConverterHost getSession();
}
