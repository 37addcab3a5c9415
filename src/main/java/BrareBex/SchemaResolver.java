/*
 * Resolves column identifiers against a fixed set of column definitions and builds schema queries
 * from column lists. The definitions are grouped by lower-cased table name in an index built on
 * the first evaluate call. Columns without a table go into a shared group under a reserved key,
 * which also serves as the fallback when a named table has no match. The static builders turn
 * definitions or a table group into projection lists, optionally keeping only key columns, and
 * resolve table and column references through a statement when one is given.
 */
package BrareBex;

import java.util.Hashtable;
import java.util.List;

public class SchemaResolver extends ValueEvaluator
{
 /**
  * Null until the first evaluate, then reused for every later lookup.
  */
 private Hashtable<String, TableGroup> tableIndex;
 private ColumnDefinition[] columns;
 private boolean useQualifiedName = false;

 public SchemaResolver( ColumnDefinition[] columns )
 {  this.columns = columns;
 }

 public void setUseQualifiedName( boolean b )
 {  useQualifiedName = b;
 }

 @Override
 public ColumnDefinition evaluate( Token name, SqlIdentifier column ) throws Exception
 {
  if( tableIndex == null )
      tableIndex = indexTables( columns );
   String tableName = null;
   Token tb = column.getTable();
   if( tb == null || TextUtil.isEmpty( tb.getAlias() ))
       tb = name; // fall back to the given table token
   // A token's alias is preferred, and its plain name is used only when the alias is empty.
   if( tb != null )
   {
       tableName = tb.getAlias();
       if( TextUtil.isEmpty( tableName ) )
           tableName = tb.getName();
   }

   if( TextUtil.isEmpty( tableName ) )
       return( findColumnByTable( "__no_table_ref_#cdata", column ) );
   else
   {
       // A miss in the named group is retried in the no-table group, so a definition without a
       // table name still resolves under any table reference.
       ColumnDefinition cd = findColumnByTable( tableName, column );
       if( cd == null )
           cd = findColumnByTable( "__no_table_ref_#cdata", column );
       return( cd );
   }
 }

 public static ColumnDefinition[] buildColumns( ConverterHost source, String tableName, List<ConfigSource> configs )throws Exception
 {
  String table = null;
  for( int i = 0; i < configs.size() && table == null; i++ )
       table = (configs.get( 0 )).get( "TableName" );
  if( TextUtil.isEmpty( table ) )
      table = tableName; // default back to the original table name
  ColumnDefinition[] cds = ConfigParser.createPlan( source, table ).getColumns();
  ColumnDefinition[] columns = new ColumnDefinition[cds.length];

  for( int i = 0; i < cds.length; i++ )
  {
   ColumnDefinition cd = cds[i];
   String bcname = cd.getOption( "BaseColumnName" );
   // Passes the position, the qualifier twice, BaseColumnName when it is set (otherwise the column
   // name), then the column name and the original definition.
   columns[i] =
       LabeledRecord.fromRecord( i, cd.getQualifier(), cd.getQualifier(), bcname != null? bcname : cd.getColumnName(), cd.getColumnName(), cd );
  }

  return( columns );
 }
 
 public static RequestDescriptor buildTableSchema( ColumnDefinition[] columns, Token name, boolean p, SqlStatement stmt ) throws Exception
 {
     // Null or empty input throws instead of producing an empty schema.
     if( null != columns && columns.length > 0 )
     {
         ExprList fp = new ExprList<>();
         for( int i = 0; i < columns.length ; i++ )
         {
          ColumnDefinition cd = columns[i];
          // With p set, only key columns are kept; otherwise every column is.
          if( !p || ( p && cd.isKey() ))
          {
           Token t = null;
           SqlIdentifier id = null;
           String cr = cd.getAlias();
           // Without a statement, each reference has no table and uses the definition's raw column
           // name.
           if( stmt != null )
           {  if( !TextUtil.isEmpty( cd.getQualifier() ))
              {  t = stmt.findTable( cd.getQualifier() );
                 if( t != null )
                     t = Token.builder( null, null, t.getAlias() ).build();
              }
              if( !TextUtil.isEmpty( cr ))
                  id = stmt.findColumn( cd.getQualifier(), cr );
           }
           // A column found in the statement keeps its statement name plus the alias; otherwise
           // the definition's column name is used.
           ColumnRef cref = id != null ? new ColumnRef( t, id.getName(), cr ) : new ColumnRef( t, cd.getColumnName() );
           fp.add( cref );
          }
         }

         String s = name.getAlias();
         Container q = new Container( fp, Token.builder( null, null, s ).build() );
         return( q );
     }
     else
         throw CryptoException.create( ErrorCategory.CORE, "Unable to get schema." );
 }

 public static SqlQuery buildResultSchema( TableGroup gr, String name, boolean p )throws Exception
 { return buildResultSchema( gr, name, p, null );
 }

 public static SqlQuery buildResultSchema( TableGroup gr, String name, boolean p, SqlStatement stmt )throws Exception
 {
     // An empty group throws the same error as buildTableSchema.
     if( !gr.isEmpty() )
     {
     ExprList fp = new ExprList<>();
  for( int i = 0; i < gr.size(); i++ )
  {
   if( !p || ( p && gr.isKey( i )))
   {
    Token t = null;
    SqlIdentifier id = null;
    String cr = gr.getColumnRef( i );
    if( stmt != null )
    {
     if( !TextUtil.isEmpty( gr.getTableRef( i ) ))
     {  t = stmt.findTable( gr.getTableRef( i ));
        if( t != null )
            t = Token.builder( null, null, t.getAlias() ).build();
     }
     if( !TextUtil.isEmpty( cr ))
     {  id = stmt.findColumn( gr.getTableRef( i ), cr );
     }
    }

    ColumnRef cref = id != null ? new ColumnRef( t, id.getName(), cr ) : new ColumnRef( t, gr.getColumnName(i) );
    fp.add( cref );
   }
  }

      String s = name;
Container q = new Container( fp, Token.builder( null, null, s ).build() );
      return new SqlQuery( null, q, StatementKind.SELECT );
     }
     else
         throw CryptoException.create( ErrorCategory.CORE, "Unable to get schema." );
 }

 private static Hashtable<String, TableGroup> indexTables( ColumnDefinition[] columns )
 {
  Hashtable<String, TableGroup> cts = new Hashtable<>();
  if( columns == null )
      return( cts );
  for( int i = 0; i < columns.length; i++ )
  {
   ColumnDefinition cd = columns[i];
   String t = cd.getTableName();
   // Keys are lower-cased, and findColumnByTable lower-cases its argument too, so table lookup
   // ignores case.
   String name = TextUtil.isEmpty( t ) ? "__no_table_ref_#cdata" : t.toLowerCase();
   TableGroup gr;
   if( cts.containsKey( name ))
       gr = cts.get( name );
   else
   {
    gr = new TableGroup();            
        cts.put( name, gr );
    // Only the definition that creates a group registers its InternalTableName as an extra key;
    // later definitions of the same table add no key.
    name = cd.getOption( "InternalTableName" );
    if( !TextUtil.isEmpty( name ))
        cts.put( name.toLowerCase(), gr );
   }
   gr.add( cd );
  }
  return( cts );
 }

 private ColumnDefinition findColumnByTable( String tableName, SqlIdentifier column ) throws Exception
 {
  // Relies on evaluate having built tableIndex first and on a non-null tableName; evaluate passes
  // a non-empty name or the reserved key.
  String name = tableName.toLowerCase();
  TableGroup gr = null;
  if( tableIndex.containsKey( name ))
      gr = tableIndex.get( name );
  ColumnDefinition cd = null;
  if( gr != null )
  {
      // Qualified-name lookup applies when useQualifiedName is set or the identifier is not a
      // ColumnRef, but only if the qualified name is non-empty; otherwise the plain name is
      // searched.
      boolean tref = useQualifiedName;
      if( !tref && !( column instanceof ColumnRef ))
          tref = true;
      String v = column.getQualifiedName();
      int i = tref && !TextUtil.isEmpty( v ) ? gr.indexOf( null, v) : gr.indexOf( column.getName(), null);
      if( i > -1 )
          cd = gr.get( i );
  }
  return( cd );
 }
}
