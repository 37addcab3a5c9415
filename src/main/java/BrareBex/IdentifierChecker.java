package BrareBex;

/**
 * Tells whether a name is a plain identifier: a letter or '_' followed by letters, digits or '_'.
 */
public final class IdentifierChecker {
   public static boolean isValid(String name) {
      if (name == null || name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) {
         return false;
      }
      for (int i = 1; i < name.length(); i++) {
         char c = name.charAt(i);
         if (!Character.isLetterOrDigit(c) && c != '_') {
            return false;
         }
      }
      return true;
   }
}
