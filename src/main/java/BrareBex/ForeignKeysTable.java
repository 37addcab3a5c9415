/*
 * System table sys_foreignkeys with fourteen fixed columns plus extra fields from the context.
 * getRows uses the ForeignKeyType filter to choose between exported keys, filtered on the
 * referenced catalog, schema and table, and imported keys, filtered on the table's own. It asks
 * the statement provider for matching keys, applies the catalog and schema LIKE patterns locally,
 * and turns each kept key into a row.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

class ForeignKeysTable extends SystemTable
{
  public ForeignKeysTable() throws Exception
  {
    super("sys_foreignkeys");
  }
  
  @Override
  public void initColumns() throws Exception
  {
    // Column positions here must match the indexes getRows writes into each row.
    columns = new ColumnDefinition[14];
    columns[0] = stringColumn(0, "CatalogName", 255);
    columns[1] = stringColumn(1, "SchemaName", 255);
    columns[2] = stringColumn(2, "TableName", 512);
    columns[3] = stringColumn(3, "ColumnName", 512);
    columns[4] = stringColumn(4, "PrimaryKeyName", 255);
    columns[5] = stringColumn(5, "ForeignKeyName", 255);
    columns[6] = stringColumn(6, "ReferencedCatalogName", 512);
    columns[7] = stringColumn(7, "ReferencedSchemaName", 512);
    columns[8] = stringColumn(8, "ReferencedTableName", 512);
    columns[9] = stringColumn(9, "ReferencedColumnName", 512);
    columns[10] = stringColumn(10, "ForeignKeyType", 20);
    columns[11] = intColumn(11, "KeySeq");
    columns[12] = intColumn(12, "UpdateRule");
    columns[13] = intColumn(13, "DeleteRule");
    
    super.initColumns();
  }
  

  @Override
  public List<ConfigSource> getRows(RequestContext ctx, RequestDescriptor req, RequestOptions parms)
    throws Exception
  {
    ConverterHost statement = (ConverterHost)((StatementWrapper)ctx).getProvider();
    
    String foreignKeyType = getFilterValue(req, "ForeignKeyType", parms);
    SystemTable.Filter fCat = null;
    SystemTable.Filter fSch = null;
    SystemTable.Filter fTab = null;
    StringBuilder tempSB = new StringBuilder();
    // The filter value is normalized before comparison. Any value other than
    // FOREIGNKEY_TYPE_EXPORT, including none, selects imported keys.
    TextUtil.normalize(foreignKeyType, tempSB);
    int exportedKeys = -1;
    // 2 = keys exported by the table, 1 = keys imported by the table
    if (TextUtil.equalsIgnoreCase("FOREIGNKEY_TYPE_EXPORT", tempSB.toString())) {
      exportedKeys = 2;
      fCat = getFilter(req, "ReferencedCatalogName", parms);
      fSch = getFilter(req, "ReferencedSchemaName", parms);
      fTab = getFilter(req, "ReferencedTableName", parms);
    } else {
      exportedKeys = 1;
      fCat = getFilter(req, "CatalogName", parms);
      fSch = getFilter(req, "SchemaName", parms);
      fTab = getFilter(req, "TableName", parms);
    }
    
    ForeignKeyInfo[] fkeys = null;
    try {
      // fCat, fSch and fTab are dereferenced here, so getFilter must return a Filter object even
      // for columns with no condition.
      fkeys = statement.getForeignKeys(fCat.value, fSch.value, fTab.value, exportedKeys);
    } catch (Exception e) {
      // If the context does not require the error to be rethrown, fkeys stays null and the table
      // returns no rows instead of failing.
      if (shouldRethrow(ctx, e)) {
        throw e;
      }
    }
    if (fkeys == null) {
      return new ArrayList();
    }
    
    List<ConfigSource> rTable = new ArrayList();
    
    ColumnDefinition[] rDef = getExtraFields(ctx);
    ColumnDefinition[] def = mergeColumns(columns, rDef);
    HashMap defCache = indexColumns(def);
    
    for (int i = 0; i < fkeys.length; i++) {
      ForeignKeyInfo fk = fkeys[i];
      

      // The catalog is matched on the referenced side for exported keys and on the key's own side
      // for imported ones, mirroring the filters chosen above.
      String rcat = (exportedKeys == 2) ? fk
        .getReferencedCatalog() : fk
        .getCatalog();
      
      // A key with a null catalog or schema passes that pattern filter rather than being excluded.
      if ((null == fCat.pattern) || (null == rcat) || 
        (ConditionEvaluator.like(rcat, fCat.pattern))) {
        if (fSch.pattern != null)
        {

          String rsch = (exportedKeys == 2) ? fk
            .getReferencedSchema() : fk
            .getSchema();
          
          if ((null != rsch) && (!ConditionEvaluator.like(rsch, fSch.pattern)))
          {

            continue;
          }
        }
        
        Vector row = new Vector(def.length);
        // setSize gives the vector def.length null slots so that each column can be set by index.
        row.setSize(def.length);
        
        row.set(0, fk.getCatalog());
        row.set(1, fk.getSchema());
        row.set(2, fk.getTable());
        row.set(3, fk.getColumn());
        row.set(4, fk.getPrimaryKeyName());
        row.set(5, fk.getForeignKeyName());
        
        String catalog = fk.getReferencedCatalog();
        // A missing referenced catalog or schema falls back to the statement's current catalog or
        // schema.
        row.set(6, catalog != null ? catalog : statement.getCatalog());
        
        String schema = fk.getReferencedSchema();
        row.set(7, schema != null ? schema : statement.getSchema());
        
        row.set(8, fk.getReferencedTable());
        row.set(9, fk.getReferencedColumn());
        

        row.set(10, exportedKeys == 2 ? "FOREIGNKEY_TYPE_EXPORT" : "FOREIGNKEY_TYPE_IMPORT");
        


        row.set(11, fk.getKeySeq() + "");
        

        String updateRule = fk.getProperty("UpdateRule");
        // UpdateRule and DeleteRule default to 3 when the key carries no such property.
        row.set(12, updateRule != null ? updateRule : "3");
        

        String deleteRule = fk.getProperty("DeleteRule");
        row.set(13, deleteRule != null ? deleteRule : "3");
        
        fillExtraFields(rDef, row, fk);
        
        rTable.add(new ResultRow2(new RowCursor("", new RowData(false, defCache, row, null)), true));
      }
    }
    
    return rTable;
  }
}
