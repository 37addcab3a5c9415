package BrareBex;

import java.text.MessageFormat;

/**
 * Base of the streaming crypto filters: the algorithm name (AES128, AES256-GCM, DES, 3DES, ...), the lock the
 * filter works under and the logger of its debug (2) and trace (3) lines.
 */
abstract class CryptoFilterBase {
   protected final Algorithm algorithm = new Algorithm();
   protected final Object syncRoot;
   private LoggerBase logger;

   protected CryptoFilterBase(Object owner, Object syncRoot) {
      this.syncRoot = syncRoot == null ? this : syncRoot;
   }

   /** Takes the next part of the filter's input. */
   public abstract void writeHeader(String data);

   /** Ends the input. */
   public abstract void finish();

   public void setLogger(LoggerBase logger) {
      this.logger = logger;
   }

   public LoggerBase getLogger() {
      return logger;
   }

   protected void logDebug(String message) {
      if (logger != null) {
         logger.log(2, getClass().getSimpleName(), message);
      }
   }

   protected void logTrace(String message) {
      if (logger != null) {
         logger.log(3, getClass().getSimpleName(), message);
      }
   }

   protected String format(String pattern, String argument) {
      return MessageFormat.format(pattern.replace("'", "''"), argument);
   }

   protected boolean containsName(String name, String part) {
      return name != null && name.toUpperCase().contains(part.toUpperCase());
   }

   protected boolean equalsName(String name, String other) {
      return name != null && name.equalsIgnoreCase(other);
   }

   protected boolean isAes() {
      return containsName(algorithm.getName(), "AES");
   }

   protected boolean isGcm() {
      return containsName(algorithm.getName(), "GCM");
   }

   /** Drops the first count bytes of the buffer. */
   protected void discard(AliasTracker buffer, int count) {
      buffer.removeFirst(count);
   }

   protected static class Algorithm {
      private String name = "";

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name == null ? "" : name;
      }
   }
}
