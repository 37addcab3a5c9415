package BrareBex;

/**
 * Reads and writes named settings.
 */
public interface ConfigResolver {
   boolean contains(String n) throws Exception;

   String get(String n) throws Exception;

   void setValue(String n, String v) throws Exception;

   void setInt(String n, int v) throws Exception;

   void remove(String n) throws Exception;
}
