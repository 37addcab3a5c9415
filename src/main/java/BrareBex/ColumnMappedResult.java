/*
 * Wraps a plain result so that a mapping built from the query can replace or reorder its columns.
 * Row movement and counts pass straight to the delegate. getColumns applies the mapping once,
 * lazily, and fills indexMap, which translates each exposed column position into a delegate
 * position. getValue reads that map, so getColumns or getColumnCount must run before any value is
 * read, or the map entries are still null.
 */
package BrareBex;

// this wrapper applies mapped results to server response
class ColumnMappedResult implements ResultSet2
{
 private SqlQuery result;
 private ResultContext context;
 private ResultSet2 delegate;
 private ColumnDefinition[] columns;
 private ColumnMapping mapping;
 private Integer[] indexMap;
 
 public ColumnMappedResult( ResultContext context, SqlQuery result, ResultSet2 plainResults ) throws Exception
 {  
    super();
    this.result = result;
    this.context = context;
    delegate = plainResults;
    mapping = new ColumnMapping( this.result, delegate.getColumns() );
    // Has one slot per delegate result column; every entry stays null until getColumns fills it.
    indexMap = new Integer[mapping.resultColumns.length];
 }
 
 @Override
 public boolean next() throws Exception
 {  return delegate.next();
 }

 @Override
 public boolean isBeforeFirst() throws Exception
 {  return false;
 }

 @Override
 public boolean isAfterLast() throws Exception
 {  return delegate.isAfterLast();
 }

 @Override
 public boolean isColumnHidden( int i ) throws Exception
 {  return false;
 }

 @Override
 public void close() throws Exception
 { delegate.close();
 }  
 
 @Override
 public ColumnDefinition[] getColumns() throws Exception
 {
  // Computed once and cached; later calls return the same array without applying the mapping
  // again.
  if( columns == null )
  {
  context.applyMapping( mapping );
  if( mapping.customColumns == null )
  { columns = delegate.getColumns();
    for( int i=0; i < mapping.resultColumns.length; i++ )
         indexMap[i] = Integer.valueOf( i );
  }
  else
  { // apply custom columns 
    columns = mapping.customColumns;
    // Each custom column maps to the first delegate column whose name matches, ignoring case; for
    // example, custom [B, A] over result [A, B] gives indexMap [1, 0]. A name with no match leaves
    // its slot null.
    for( int i=0; i < mapping.customColumns.length; i++ )
    {  String name = mapping.customColumns[i].getColumnName();
       for( int j=0; j < mapping.resultColumns.length; j++ )
       {
        if( TextUtil.equalsIgnoreCase( name, mapping.resultColumns[j].getColumnName() ))
        {  indexMap[i] = Integer.valueOf( j );
           break;
        }
       }
    }
  }
  }
    return columns;
 }

 @Override
 public Object getValue( int index ) throws Exception
 {   return delegate.getValue( indexMap[index].intValue() );
 }

 @Override
 public Object getValueAt( int row, int col ) throws Exception
 { return delegate.getValueAt( indexMap[row].intValue(), col );
 }

 /**
  * Any failure in getColumns is swallowed and reported as zero columns.
  */
 @Override
 public int getColumnCount()
 {
  try
  {  return getColumns().length;
  }
  catch( Exception e )
  {}
  return 0;
 }

 @Override
 public int getRowCount() throws Exception
 {  return delegate.getRowCount();
 }
 
    @Override
    public void setJob( Job j )
    {}
}
