/*
 * Receives log messages at numeric levels, with optional source, category and details, and reports
 * its trace level and whether logging is enabled.
 */
package BrareBex;

public interface LogSink {
   void log(int level, String message);

   void logDetails(String source, String category, String message, String[] details);

   void logMessage(String message);

   void log(int level, String source, String message);

   int getTraceLevel();

   boolean isEnabled();
}
