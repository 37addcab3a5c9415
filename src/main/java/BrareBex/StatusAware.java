/*
 * Adds enabled and ready status checks to StateHolder2 and QueryOptions.
 */
package BrareBex;

public interface StatusAware extends StateHolder2, QueryOptions {

    boolean isEnabled();

    boolean isReady();
}
