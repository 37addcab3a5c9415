package BrareBex;

/**
 * A named value that a query refers to by name (a session variable): its value, the text it is shown as and its
 * SQL type (a java.sql.Types code).
 */
public interface ResolvedColumn
{
   String getName();

   Object getValue();

   String getText();

   int getType();
}
