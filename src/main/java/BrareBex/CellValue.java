package BrareBex;

/**
 * A value that a column or an item of a query holds while the query runs: the value, its SQL type (a java.sql.Types
 * code) and scale; values compare with each other as SQL compares them.
 */
public interface CellValue
{
   Object getValue();

   void setValue(Object value);

   /** Less than, equal to or greater than 0 as this value sorts before, with or after the other. */
   int compareValue(CellValue other, QueryContext2 ctx);

   boolean isNull();

   int getType();

   int getScale();
}
