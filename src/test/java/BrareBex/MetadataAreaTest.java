package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cdata.jdbc.adp.IDriverExceptionVisitor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MetadataAreaTest {

  private static ColumnDefinition[] columns(String... names) {
    ColumnDefinition[] cols = new ColumnDefinition[names.length];
    for (int i = 0; i < names.length; i++)
      cols[i] = new ColumnDefinition(names[i], names[i]);
    return cols;
  }

  private static List<List<Object>> read(ResultSet2 rs) throws Exception {
    List<List<Object>> rows = new ArrayList<>();
    while (rs.next()) {
      List<Object> row = new ArrayList<>();
      for (int i = 0; i < rs.getColumns().length; i++)
        row.add(rs.getValue(i));
      rows.add(row);
    }
    return rows;
  }

  /** A schema's metadata where listColumns/listIndexes fail when failing is set. */
  private static ConfigValue schema(String table, boolean failing) {
    return (ConfigValue) Proxy.newProxyInstance(ConfigValue.class.getClassLoader(), new Class<?>[] {ConfigValue.class},
        (proxy, method, args) -> {
          if (failing)
            throw new IllegalStateException("metadata unavailable");
          switch (method.getName()) {
            case "listColumns": return new ColumnMeta[] {new ColumnMeta(table, "Id", 1)};
            case "listIndexes": return new ForeignKeyInfo[] {new ForeignKeyInfo(null, null, table, "DeptId", null, "FK_Dept",
                null, null, "Departments", "Id", 1, null)};
            default: return null;
          }
        });
  }

  @Test
  void userGrantRowsTakeDefaultsAndDoNotCarryOverValues() throws Exception {
    GrantRegistry registry = new GrantRegistry() {
      public String[] getDatabaseNames() { return new String[] {"hr"}; }
      public DatabaseGrants getGrants(String db) {
        return new DatabaseGrants() {
          public String[] getUserNames() { return new String[] {"ann", "bob"}; }
          public boolean hasPrivilege(String user, PrivilegeType p) { return user.equals("ann") && p == PrivilegeType.Select_priv; }
        };
      }
    };
    ResultSet2 rs = new MysqlUserGrantsSource(registry, columns("Host", "Db", "User", "Select_priv", "Insert_priv")).execute();
    assertEquals(Arrays.asList(Arrays.asList("%", "hr", "ann", "Y", "N"), Arrays.asList("%", "hr", "bob", "N", "N")), read(rs));
  }

  @Test
  void referentialConstraintsRestrictToSchemaAndSkipUnreadableSchemas() throws Exception {
    NamedEntryList schemas = new NamedEntryList();
    schemas.put("HR", schema("Workers", false));
    schemas.put("Payroll", schema("Outputs", true));
    schemas.put("hr", schema("Employees", false)); // same schema name: replaces the value of the first entry

    ReferentialConstraintsTable all = new ReferentialConstraintsTable(schemas, columns("CONSTRAINT_SCHEMA", "CONSTRAINT_NAME", "TABLE_NAME", "REFERENCED_TABLE_NAME"));
    all.tableName = "Employees";
    assertEquals(Arrays.asList(Arrays.asList("HR", "PRIMARY", "Employees", null), Arrays.asList("HR", "FK_Dept", "Employees", "Departments")),
        read(all.execute()));

    ReferentialConstraintsTable payroll = new ReferentialConstraintsTable(schemas, columns("CONSTRAINT_NAME"));
    payroll.schemaName = "payroll";
    payroll.tableName = "Outputs";
    assertTrue(read(payroll.execute()).isEmpty());
  }

  @Test
  void errorRecordsAreFoundBySourceAndVisitedFromTheTop() throws Exception {
    ErrorInfo top = new ErrorInfo.Builder().category(ErrorCategory.HTTP).code(401).message("Unauthorized").property("http.url", "/hr/v2/workers").build();
    ErrorRecordSqlException ex = new ErrorRecordSqlException(new ErrorRecords(top, new ErrorInfo(ErrorCategory.OAUTH, 7, "token refused"))) {};
    assertEquals("Unauthorized", ex.getMessage());
    assertEquals(7, ex.getErrorCodeFromSource("OAUTH"));
    assertEquals(-1, ex.getErrorCodeFromSource("METADATA"));
    assertFalse(ex.containsErrorSource("RSB"));
    assertEquals("/hr/v2/workers", ex.findErrorProperty("http.url"));

    List<String> seen = new ArrayList<>();
    ex.visit(new IDriverExceptionVisitor() {
      public void nextRecordFromTop(String number, int code, String content, String description, Map<String, String> props) {
        seen.add(number + ":" + code + ":" + description + ":" + props);
      }
      public void exceptionInfo(String info) {
        seen.add(info.split("\n")[0]);
      }
    });
    assertEquals(Arrays.asList("1:401:Unauthorized:{http.url=/hr/v2/workers}", "2:7:token refused:{}", "[HTTP 401] Unauthorized"), seen);
  }

  @Test
  void routineDefinitionQuotesNamesAndDefaultsToInParameters() {
    RoutineDefinitionBuilder ddl = new RoutineDefinitionBuilder();
    ddl.setName("Get`Worker");
    ddl.setParameters(new ProcedureParameter[] {new ProcedureParameter(null, "AOID", "VARCHAR"), new ProcedureParameter("OUT", "Count", null)});
    assertEquals("CREATE PROCEDURE `Get``Worker`(IN `AOID` VARCHAR, OUT `Count`)", ddl.build());
  }

  /** Rows of fixed values over the columns (forward only, as the driver's cursors are). */
  private static ResultSet2 rows(ColumnDefinition[] cols, Object[][] data) {
    return new ResultSet2() {
      int row = -1;
      public boolean next() { return ++row < data.length; }
      public void close() { }
      public ColumnDefinition[] getColumns() { return cols; }
      public Object getValue(int index) { return data[row][index]; }
    };
  }

  @Test
  void maxColumnCursorKeepsTheLargestValueOfTheRowsRead() throws Exception {
    SyncInfo sync = new SyncInfo();
    sync.columnName = "Modified";
    ColumnDefinition modified = new ColumnDefinition(0, "TIMESTAMP", "Modified", "Workers", "Modified", java.sql.Types.TIMESTAMP,
        0, 0, 0, 0, false, false, true, false, false, true, false, null, null, null);
    MaxColumnCursor cursor = new MaxColumnCursor(rows(new ColumnDefinition[] {modified}, new Object[][] {
        {"2024-03-01 10:00:00"}, {null}, {"2024-05-02 08:30:00"}, {"2024-04-01 00:00:00"}}), sync);
    while (cursor.next()) { }
    assertEquals(java.sql.Timestamp.valueOf("2024-05-02 08:30:00").getTime(), ((CalendarDate) cursor.getMax()).getTime());

    // numbers held as text compare as numbers, not as text
    ColumnDefinition version = new ColumnDefinition("Version", "Modified");
    cursor = new MaxColumnCursor(rows(new ColumnDefinition[] {version}, new Object[][] {{"9"}, {"10"}, {"2"}}), sync);
    while (cursor.next()) { }
    assertEquals("10", cursor.getMax());
  }

  @Test
  void resultWrapperDropsNonNumbersAndForwardCursorsRefuseToGoBack() throws Exception {
    ResultWrapper rs = new ResultWrapper(rows(columns("A", "B"), new Object[][] {{Double.NaN, 1.5}}));
    assertTrue(rs.next());
    assertEquals(null, rs.getValue(0));
    assertEquals(1.5, rs.getValue(1));
    assertEquals("1.5", rs.getValue(1, java.sql.Types.VARCHAR));
    org.junit.jupiter.api.Assertions.assertThrows(java.sql.SQLFeatureNotSupportedException.class, rs::previous);
    assertTrue(!rs.skip(1));
  }

  @Test
  void columnMappedResultShowsTheCustomColumnsByName() throws Exception {
    ColumnDefinition[] custom = columns("B", "A");
    ColumnMappedResult rs = new ColumnMappedResult(m -> m.customColumns = custom, null,
        rows(columns("A", "B"), new Object[][] {{"a1", "b1"}}));
    assertEquals(custom, rs.getColumns());
    assertTrue(rs.next());
    assertEquals(Arrays.asList("b1", "a1"), Arrays.asList(rs.getValue(0), rs.getValue(1)));
  }

  @Test
  void columnFilterDropsPseudoColumnsAndShowsHiddenOnes() throws Exception {
    ColumnDefinition[] cols = columns("Id", "Filter", "Secret");
    cols[2].setOption("IsHidden", "true");
    ColumnDefinition[] schema = columns("Id", "Filter", "Secret");
    schema[1].setOption("IsPseudoColumn", "true");
    ColumnFilter rs = new ColumnFilter(rows(cols, new Object[][] {{"1", "x", "s"}}), new TableMetadata(schema),
        new String[0], null);
    ColumnDefinition[] shown = rs.getColumns();
    assertEquals(Arrays.asList("Id", "Secret"), Arrays.asList(shown[0].getColumnName(), shown[1].getColumnName()));
    assertEquals(2, shown.length);
    assertFalse(shown[1].isHidden());
    assertTrue(rs.next());
    assertEquals("s", rs.getValue(1));
  }
}
