package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * One table change of a sync block: the table it names (by element or by a table node with catalog, schema and
 * name) and the column values before and after the change.
 */
class TableData
{
  String catalog = "";
  String schema = "";
  String tableName = "";
  boolean fromTableNode = false;
  boolean isUpsert = false;
  List<ColumnValue> beforeRows = new ArrayList<ColumnValue>();
  List<ColumnValue> afterRows = new ArrayList<ColumnValue>();
}
