package BrareBex;

import java.util.List;
import java.util.Map;

/**
 * One row of values by position, with the map of column names (lower case) to positions that it was built with.
 */
public class RowData
{
  private final boolean known;
  private final Map columns;
  private final List values;
  private final Object owner;

  public RowData(boolean known, Map columns, List values, Object owner)
  {
    this.known = known;
    this.columns = columns;
    this.values = values;
    this.owner = owner;
  }

  /** The value at the 0-based position. */
  public Object get(int index)
  {
    return values.get(index);
  }

  public int size()
  {
    return values == null ? 0 : values.size();
  }

  public boolean isEmpty()
  {
    return size() == 0;
  }

  public boolean isKnown()
  {
    return known;
  }

  // ----- added for ForeignKeysTable (metadata) -----
  /** The column names (lower case) to their positions. */
  public Map getColumns()
  {
    return columns;
  }
}
