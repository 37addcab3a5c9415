package BrareBex;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Where a component reports its errors: a named java.util.logging logger.
 */
class LogContext {
    final Log log;

    LogContext(String name) {
        this.log = new Log(Logger.getLogger(name));
    }

    static final class Log {
        private final Logger logger;

        Log(Logger logger) {
            this.logger = logger;
        }

        void error(String message, Throwable cause) {
            logger.log(Level.SEVERE, message, cause);
        }
    }
}
