package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A sync block of the syncblocks XML: its table changes in order; current is the one being read.
 */
public class SyncBlock
{
  TableData current = null;
  private final List<TableData> tables = new ArrayList<TableData>();

  /** Starts a new table change at the end of the block. */
  TableData add()
  {
    TableData table = new TableData();
    tables.add(table);
    return table;
  }

  public List<TableData> getTables()
  {
    return tables;
  }
}
