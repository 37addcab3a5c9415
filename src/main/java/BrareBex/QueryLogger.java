package BrareBex;

/**
 * Where a script's log lines go: the name of the query that logs, the kind of line ("info", "error",
 * "warning") and the message.
 */
interface QueryLogger {
  void log(String source, String type, String message);
}
