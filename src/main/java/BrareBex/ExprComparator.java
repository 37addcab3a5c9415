package BrareBex;

/**
 * Tells whether two items of a query stand for the same thing.
 */
public final class ExprComparator
{
   private ExprComparator()
   {
   }

   /** The items are of the same kind and show under the same name. */
   public static boolean compare( QueryOptions a, QueryOptions b, QueryContext2 ctx )
   {
      if ( a == b )
         return true;
      if ( a == null || b == null || a.getClass() != b.getClass() )
         return false;
      return StringUtils.equals( a.getDisplayName(), b.getDisplayName() );
   }
}
