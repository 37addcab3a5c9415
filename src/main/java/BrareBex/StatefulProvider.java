package BrareBex;

/**
 * A provider that takes a saved state back.
 */
public interface StatefulProvider {
    void applyState(String state) throws Exception;
}
