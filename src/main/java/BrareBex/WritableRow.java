package BrareBex;

/**
 * A page of rows as the producer fills it.
 */
public interface WritableRow
{
  void reset();

  void setValue(int row, String column, Object value);

  void setRowCount(int rows);
}
