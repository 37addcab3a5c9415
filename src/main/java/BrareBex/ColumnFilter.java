/*
 * Wraps another ResultSet2 and exposes a reshaped column list. getColumns builds that list once:
 * it drops columns whose table metadata marks them as pseudo columns and swaps hidden columns for
 * visible copies, while system columns and names in ignoredColumns pass through unchanged.
 * Navigation, row count, listener and close calls go straight to the delegate. Value reads map a
 * filtered index to the delegate's index through columnIndexes, so getColumns must run before
 * getValue or getValueAt, and getColumnCount reports 0 until it has.
 */
package BrareBex;

import java.util.ArrayList;

class ColumnFilter implements ResultSet2{
  private final ResultSet2 delegate;
  private final TableMetadata metadata;
  private Logger2 logger = null;
  /**
   * Both arrays are filled together on the first getColumns call and cached; columnIndexes[i] is
   * the delegate column index behind columns[i].
   */
  private ColumnDefinition[] columns;
  private int[] columnIndexes;

  private final String[] ignoredColumns;

  public ColumnFilter(ResultSet2 connection, TableMetadata metadata, String[] ignoredColumns, Logger2 logger){
    delegate = connection;
    this.metadata = metadata;
    this.ignoredColumns = ignoredColumns;
    this.logger = logger;
  }

  @Override
  public boolean next() throws Exception{
    return delegate.next();
  }

  @Override
  public boolean first() throws Exception{
    return delegate.first();
  }

  @Override
  public boolean seek(int rowId) throws Exception{
    return delegate.seek(rowId);
  }

  @Override
  public void close() throws Exception{
    delegate.close();
  }

  @Override
  public ColumnDefinition[] getColumns() throws Exception{
    if(columns != null){
      return columns;
    }

    ColumnDefinition[] sourceColumns = delegate.getColumns();

    ArrayList header = new ArrayList();
    ArrayList tempIndex = new ArrayList();

    for(int i=0; i<sourceColumns.length; i++){
      ColumnDefinition col = sourceColumns[i];

      // System columns and ignored names are kept as they are and never reach the metadata lookup
      // or the hidden-column rewrite below.
      if(col.isSystemColumn() ||
        TextUtil.contains(ignoredColumns, col.getColumnName(), true)){
        header.add(col);
        tempIndex.add(i);
        continue;
      }

      boolean isPseudoColumn = false;

      // An OAuthException from the lookup leaves isPseudoColumn false, and a missing option falls
      // back to false, so in both cases the column is kept.
      try{
        isPseudoColumn = TextUtil.toBoolean(metadata.getColumn(col.getColumnName()).getOption("IsPseudoColumn"), false);
      }
      catch(OAuthException exi){}
      if(isPseudoColumn){
        if(logger != null){
          logger.log(5, LogCategory.SCHEMA, "Discard the pseudo column: " + col.getColumnName());
        }
        // A dropped column adds nothing to either list, so later indexes shift: with delegate
        // columns A, P (pseudo), B, columns becomes [A, B] and columnIndexes becomes [0, 2], so
        // getValue(1) reads delegate column 2.
        continue;
      }

      if(col.isHidden()){

        // the same column, shown
        ColumnDefinition tempColumn = col.copy();
        // The option is set on the result of copy() rather than on col itself.
        tempColumn.setOption("IsHidden", "false");

        header.add(tempColumn);
        tempIndex.add(i);
      }else{
        header.add(col);
        tempIndex.add(i);
      }
    }

    columns = (ColumnDefinition[])header.toArray(new ColumnDefinition[0]);

    columnIndexes = new int[tempIndex.size()];

    for(int i=0; i<tempIndex.size(); i++){
      columnIndexes[i] = (Integer)tempIndex.get(i);
    }

    return columns;
  }

  @Override
  public Object getValue(int columnIndex) throws Exception{
    // columnIndexes is only assigned by getColumns, so that call has to come first.
    int offset = columnIndexes[columnIndex];
    return delegate.getValue(offset);
  }

  @Override
  public Object getValueAt(int columnIndex, int rowIndex) throws Exception{
    int offset = columnIndexes[columnIndex];
    return delegate.getValueAt(offset, rowIndex);
  }

  @Override
  public int getColumnCount(){
    if(columns != null){
      return columns.length;
    }
    return 0;
  }

  @Override
  public int getRowCount() throws Exception{
    return delegate.getRowCount();
  }

  @Override
  public void setListener(ResultListener handler){
    delegate.setListener(handler);
  }
}
