/*
 * Static helpers that run table-level SQL through a RequestContext. tableExists reads the column
 * metadata, dropTable uses it for its if-exists check and then runs DROP TABLE, copyTable runs a
 * table copy, and describeColumn turns column metadata into a ColumnSpec. Each statement is
 * prepared, executed, and then closed and released in a finally block.
 */
package BrareBex;

import java.sql.Types;

public class TableOperations {
   
    /**
     * Created on first use by getInstance and then shared by every dropTable call.
     */
    public static SqlDatabase instance = null;
   
    public static boolean tableExists(RequestContext ctx, Token fullName) {
     try {
      
      // Any failure while reading metadata counts as a missing table, and so does a table with no
      // columns.
      ColumnDefinition[] cols = ctx.getColumns(fullName.getCatalog(),fullName.getSchema(), fullName.getName(), null);
      return cols != null && cols.length > 0;
      
     } catch (Exception ex) {
      return false;
     }       
    }

    public static void dropTable(RequestContext ctx, Token fullname, boolean ifExists) throws Exception {

     // The check and the drop are separate calls, so the table can change between them.
     if (ifExists) {
      if (!(tableExists(ctx, fullname)) ) {
       return;
      }
     }
              
     PreparedRequest stmt = null;
     ResultSet2 rs = null;
     
     try {
      String sql  ="DROP TABLE " + getInstance().buildSql(fullname);
               
      stmt = ctx.prepare(new QueryRequest(SqlQuery.of(sql), 1));
      rs = ctx.execute(stmt,null,2);
      
     } finally {
      if (rs != null) {
       // Errors on closing or releasing are swallowed, so an exception from the statement itself
       // is the one that propagates.
       try { rs.close(); } catch (Exception ex) {}
      }
      if (stmt != null) {
       try { ctx.release(stmt); } catch (Exception ex) {}
      }
     }
    }
    
    
    public static void copyTable(RequestContext ctx, Token sourceToken, Token destTableToken) throws Exception {
   
     // A new default database is created on each call instead of the shared instance.
     SqlDatabase db = SqlDatabase.createDefault();

     TableCopy obj = new TableCopy(null); 
     obj.setSource(sourceToken);
     // Only the destination token's name is used; its catalog and schema are not passed on.
     obj.setTarget(new TableTarget(destTableToken.getName()));
     
     
     PreparedRequest stmt = null;
     ResultSet2 rs = null;

     try {
              
      stmt = ctx.prepare( new QueryRequest(SqlQuery.of(db.buildSql(obj)), 1) );
      rs = ctx.execute(stmt,null,0);
      
     } finally {
      
      if (rs != null) {
       try { rs.close(); } catch (Exception ex) {}
      }
      
      if (stmt != null) {
       try { ctx.release(stmt); } catch (Exception ex) {}
      }
     }     
    }
    
  
    public static ColumnSpec describeColumn(ColumnDefinition col) throws OAuthException {

     ColumnSpec row = new ColumnSpec();
     
     // The SQL type depends on the data type and on the column's IsUnsigned option, which is false
     // when absent.
     int sqlType = JdbcTypes.sqlType(col.getDataType(), TextUtil.toBoolean(col.getOption("IsUnsigned"), false));
     
     // The label wins over the name when present.
     row.name = col.getLabel() == null ? col.getName() : col.getLabel();
     
     row.dataType = SqlTypeNames.toTypeName(sqlType);
     row.nullable = col.isNullable();
     
     row.defaultVal = col.getDefaultValue();
     row.identity = false;
 
     
     // Numeric types report precision as the maximum length, date and time types report the column
     // size, and all other types report the display size; a DECIMAL of precision 10 gives "10".
     switch(sqlType) {
      case Types.TINYINT:
      case Types.BIGINT:
      case Types.DECIMAL:
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.FLOAT:
      case Types.DOUBLE:
       row.maxLength = "" + col.getPrecision();
       break;
      
      
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
      case 132183:
       row.maxLength = "" + col.getColumnSize();
       break;
       
      default:
       row.maxLength = "" + col.getDisplaySize();
     } 
     
     
     // Precision is the column size for every type, whatever the maximum length was based on.
     int precision  = col.getColumnSize();
     row.precision = "" + precision;

     return row;
    }
    
    private static SqlDatabase getInstance() throws Exception {
     if (instance == null) {
      instance = SqlDatabase.createDefault();
     }
     
     return instance;
    }
    
}
