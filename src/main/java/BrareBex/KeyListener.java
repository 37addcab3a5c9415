package BrareBex;

/**
 * Told of what a key ring does while it loads: errors, progress and information messages, and each key found.
 */
interface KeyListener {
    void onError(int code, String message);

    void onInfo(String message);

    void onMessage(String message);

    void onKey(KeyEntry key, boolean publicOnly, boolean secretOnly);
}
