package BrareBex;

import java.util.ArrayList;

/**
 * The columns of one table (SchemaResolver indexes a result's columns by their table).
 */
class TableGroup extends ArrayList<ColumnDefinition>
{
 public boolean isKey( int i )
 {  return get( i ).isKey();
 }

 public String getColumnName( int i )
 {  return get( i ).getColumnName();
 }

 /** The name the column is referred to by: its alias. */
 public String getColumnRef( int i )
 {  return get( i ).getAlias();
 }

 /** The table that qualifies the column. */
 public String getTableRef( int i )
 {  return get( i ).getQualifier();
 }

 /**
  * The index of the column of the name, or (name null) of the qualified name (table.column, or the column name
  * when it has no table), ignoring case; -1 if none.
  */
 public int indexOf( String name, String qualifiedName )
 {
  for( int i = 0; i < size(); i++ )
  {
   ColumnDefinition cd = get( i );
   if( name != null )
   {  if( TextUtil.equalsIgnoreCase( name, cd.getColumnName() ))
          return( i );
   }
   else if( qualifiedName != null )
   {  String t = cd.getQualifier();
      String q = TextUtil.isEmpty( t ) ? cd.getColumnName() : t + "." + cd.getColumnName();
      if( TextUtil.equalsIgnoreCase( qualifiedName, q ))
          return( i );
   }
  }
  return( -1 );
 }
}
