package BrareBex;

import java.util.HashMap;

/**
 * A page of up to batchSize rows kept in one array; row i starts at batchOffsets[i].
 */
public class PagedRow implements WritableRow, ReadableRow
{
  private final RowQueue queue;
  private final String[] columnNames;
  private final HashMap<String, Integer> columnIndexes;
  private final int[] batchOffsets;
  private final Object[] values;
  private int rowCount;

  public PagedRow(RowQueue queue, String[] columnNames, HashMap<String, Integer> columnIndexes, int batchSize, int[] batchOffsets)
  {
    this.queue = queue;
    this.columnNames = columnNames;
    this.columnIndexes = columnIndexes;
    this.batchOffsets = batchOffsets;
    this.values = new Object[batchSize * columnNames.length];
  }

  public void reset()
  {
    java.util.Arrays.fill(values, null);
    rowCount = 0;
  }

  public void setValue(int row, String column, Object value)
  {
    Integer index = column == null ? null : columnIndexes.get(column.toLowerCase());
    if (index == null || batchOffsets == null || row < 0 || row >= batchOffsets.length) {
      throw new IllegalArgumentException("No column '" + column + "' in row " + row + " of the page.");
    }
    values[batchOffsets[row] + index] = value;
    if (row >= rowCount) {
      rowCount = row + 1;
    }
  }

  public void setRowCount(int rows)
  {
    rowCount = rows;
  }

  public int getRowCount()
  {
    return rowCount;
  }

  public Object getValue(int row, String column)
  {
    Integer index = column == null ? null : columnIndexes.get(column.toLowerCase());
    if (index == null || row < 0 || row >= rowCount) {
      return null;
    }
    return values[batchOffsets[row] + index];
  }

  public void release() throws OAuthException
  {
    queue.returnToPool(this);
  }
}
