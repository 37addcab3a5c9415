package BrareBex;

import java.io.PrintStream;
import java.text.MessageFormat;

/**
 * The connection's log: lines at or below the verbosity level go to the log file (none when no Logfile is set).
 */
public class Logger2 {
    private final int level;
    private final PrintStream out;

    public Logger2(int level, PrintStream out) {
        this.level = level;
        this.out = out;
    }

    public int getLevel() {
        return level;
    }

    public void log(int level, LogCategory category, String message) {
        log(level, category, message, null);
    }

    public void log(int level, LogCategory category, String message, Object[] args) {
        if (out == null || level > this.level) {
            return;
        }
        String text = args == null || args.length == 0 ? message : MessageFormat.format(message, args);
        synchronized (out) {
            out.println("[" + category + "] " + text);
        }
    }

    public void log(int level, LogCategory category, Throwable error) {
        log(level, category, DriverException.describe(error), null);
    }

    public void log(int level, LogCategory category, String message, Object arg) {
        log(level, category, message, new Object[] { arg });
    }

    public void log(int level, LogCategory category, String message, Object arg1, Object arg2) {
        log(level, category, message, new Object[] { arg1, arg2 });
    }
}
