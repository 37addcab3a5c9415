package BrareBex;

/**
 * Tests on the nodes of a parsed query.
 */
public final class NodeUtils
{
   private NodeUtils()
   {
   }

   /** Whether the node is a constant bound to a session variable by name (its value is the variable's). */
   public static boolean isBound(BaseStatement node)
   {
      return node instanceof FunctionArgs && ( (FunctionArgs) node ).getName() != null;
   }
}
