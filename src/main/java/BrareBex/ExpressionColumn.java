package BrareBex;

/**
 * A result column computed from an expression.
 */
public interface ExpressionColumn extends ResultColumn
{
   /**
    * The column that an expression column reads from its nested query: its name, table and column come from the
    * metadata of the nested query's result.
    */
   interface Inner extends ExpressionColumn
   {
   }
}
