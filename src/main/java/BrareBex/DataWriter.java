package BrareBex;

/**
 * Where a filter writes its text output, with the logger the filter takes over.
 */
interface DataWriter {
   LoggerBase getLogger();

   void writeText(int channel, String text);
}
