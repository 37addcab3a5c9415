package BrareBex;

/**
 * Writes comment lines of a query's execution to the log of its state.
 */
final class SessionLog {

    private final Logger2 logger;

    private SessionLog(Logger2 logger) {
        this.logger = logger;
    }

    static SessionLog of(ExecutionState state) {
        return new SessionLog(state.getLogger());
    }

    void write(String message, LogCategory category) {
        logger.log(3, category, message);
    }
}
