/*
 * Produces referential-constraint rows as a list-backed result set. It picks the config entry
 * matching schemaName, or all entries when no schema is given, and for each the named table or
 * every table that entry lists. Each table contributes one PRIMARY row per column from listColumns
 * and one row per ForeignKeyInfo from listIndexes. Listing failures are logged when a logger
 * exists and skipped, so one failing table or schema does not stop the rest.
 */
package BrareBex;

import java.util.ArrayList;

final class ReferentialConstraintsTable extends MetadataTable {

  public ReferentialConstraintsTable(NamedEntryList entryList, ColumnDefinition[] columnDefs) throws Exception {
    super(entryList, columnDefs);
  }

  @Override
  public ResultSet2 execute() throws Exception {
    ArrayList rows = new ArrayList();
    boolean hasSchema = true;
    if (StringUtils.isEmptyString(schemaName)) {
      hasSchema = false;
    }
    NamedEntryList configsForRun = new NamedEntryList();
    // An unknown schema leaves configsForRun empty, giving a result with no rows.
    if (hasSchema) {
      ConfigEntry lc = configs.find(schemaName);
      if (lc != null) {
        configsForRun.entries.add(lc);
      }
    }
    else {
      configsForRun = configs;
    }
    boolean hasTableName = true;
    if (StringUtils.isEmptyString(tableName)) {
      hasTableName = false;
    }
    ArrayList names = new ArrayList();
    for (ConfigEntry lc : configsForRun.entries) {
      // names is reused, so it is cleared for each entry; a given tableName is looked up in every
      // selected entry.
      names.clear();
      if (hasTableName) {
        names.add(tableName);
      }
      else {
        Table[] tables = null;
        try {
          tables = lc.value.listTables(null, null, null);
        }
        catch (Exception esqle) {
          if (logger != null) {
            logger.log(0, logTag,
                                TextUtil.getMessage(esqle));
          }
        }
        // An entry whose tables cannot be listed is skipped entirely.
        if (tables == null) {
          continue;
        }
        for (Table table : tables) {
          names.add(table.getName());
        }
      }
      for (String tableNames : (ArrayList<String>)names) {
        // Starting from an empty array means a failed column listing adds no PRIMARY rows, while
        // the foreign-key rows are still tried.
        ColumnMeta[] primaryColumnInfo = new ColumnMeta[0];
        try {
          primaryColumnInfo = lc.value.
              listColumns(null, null, tableNames);
        }
        catch (Exception esqle2) {
          if (logger != null) {
            logger.
                log(0, logTag,
                       TextUtil.getMessage(esqle2));
          }
        }
        for (ColumnMeta mci : primaryColumnInfo) {
          ConfigSource props = PropertiesFactory.create();
          addPrimaryRow(props, mci, lc);
          rows.add(props);
        }
        ForeignKeyInfo[] foreignKeyInfo = new ForeignKeyInfo[0];
        try {
          foreignKeyInfo = lc.value.
              listIndexes(null, null, tableNames, 2);
        }
        catch (Exception esqle2) {
          if (logger != null) {
            logger.
                log(0, logTag,
                       TextUtil.getMessage(esqle2));
          }
        }
        for (ForeignKeyInfo fkc : foreignKeyInfo) {
          ConfigSource props = PropertiesFactory.create();
          addForeignRow(props, fkc, lc);
          rows.add(props);
        }
      }
    }
    return new ListResultSet(columns, rows);
  }

  /**
   * Catalog is always "def" and schema is the entry name; every reference column is null in these
   * rows.
   */
  private void addPrimaryRow(ConfigSource props, ColumnMeta mci, ConfigEntry lc) throws EvalException {
    props.put("CONSTRAINT_CATALOG", "def");
    props.put("CONSTRAINT_SCHEMA", lc.name);
    props.put("CONSTRAINT_NAME", "PRIMARY");
    props.put("TABLE_CATALOG", "def");
    props.put("TABLE_SCHEMA", lc.name);
    props.put("TABLE_NAME", mci.getTableName());
    props.put("COLUMN_NAME", mci.getColumnName());
    props.put("ORDINAL_POSITION", mci.getOrdinal() + "");
    // NULL for UNIQUE and primary keys.
    props.put("POSITION_IN_UNIQUE_CONSTRAINT", (String)null);
    // These next three refer to FK's only.
    props.put("REFERENCED_TABLE_SCHEMA", (String)null);
    props.put("REFERENCED_TABLE_NAME", (String)null);
    props.put("REFERENCED_COLUMN_NAME", (String)null);
  }

  /**
   * keySeq fills both ORDINAL_POSITION and POSITION_IN_UNIQUE_CONSTRAINT; for example, a second
   * key column gives "2" in each.
   */
  private void addForeignRow(ConfigSource props, ForeignKeyInfo fkc, ConfigEntry lc) throws EvalException {
    props.put("CONSTRAINT_CATALOG", "def");
    props.put("CONSTRAINT_SCHEMA", lc.name);
    props.put("CONSTRAINT_NAME", fkc.getForeignKeyName());
    props.put("TABLE_CATALOG", "def");
    props.put("TABLE_SCHEMA", lc.name);
    props.put("TABLE_NAME", fkc.getTable());
    props.put("COLUMN_NAME", fkc.getColumn());
    props.put("ORDINAL_POSITION", fkc.getKeySeq() + "");
    props.put("POSITION_IN_UNIQUE_CONSTRAINT", (fkc.getKeySeq() + ""));
    props.put("REFERENCED_TABLE_SCHEMA", lc.name);
    props.put("REFERENCED_TABLE_NAME", fkc.getReferencedTable());
    props.put("REFERENCED_COLUMN_NAME", fkc.getColumn());
  }

}
