package BrareBex;

/**
 * Spaces the HTTP calls made with one set of credentials at least a given interval apart.
 */
public class ApiCallLimiter {
    private final long intervalMillis;
    private long lastCall = 0L;

    public ApiCallLimiter(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    // Waits until the next call is allowed, then records it.
    public synchronized void acquire() throws InterruptedException {
        long wait = lastCall + intervalMillis - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastCall = System.currentTimeMillis();
    }
}
