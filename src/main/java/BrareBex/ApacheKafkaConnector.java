/*
 * Connector for a SQL dialect over a driver connection. It enables DDL and ALTER in its dialect,
 * and turns a query that carries a columns operator into a CREATE TABLE built from the table's
 * current column metadata. Before column rewriting it clears some alteration bits and logs that
 * those alterations are disabled. initTables runs the base setup first and then replaces the
 * dialect, so the dialect changes exist only after that call.
 */
package BrareBex;

public class ApacheKafkaConnector extends SqlConnector
{
  public ApacheKafkaConnector(DriverConnection connection) 
  {
    super(connection);
  }

  @Override
  public String getProductName()
  {
    return "ApacheKafka";
  }

  @Override
  protected void initTables(boolean useCache) throws Exception
  {
    super.initTables(useCache);
    // Runs after the base initialization so that the dialect built in addAlterKeyword is the one
    // left in place.
    addAlterKeyword();
  }
  
  public static boolean acceptsUrl(String url)
  {
    // True only for a non-empty URL that contains either substring, compared without regard to
    // case.
    return (StringUtils.isEmpty(url) == false
        && ((StringUtils.containsIgnoreCase(url, "kafka") || StringUtils.containsIgnoreCase(url, "cdata.jdbc.apachekafka.ApacheKafkaDriver"))));
  }

  private void addAlterKeyword()
  {
    // A fresh dialect from createDialect replaces the current one, and every flag and keyword
    // change below is made on that new object.
    dialect = createDialect();

    dialect.supportsDdl = true;

    String[] specialKeywords = dialect.specialKeywords;
    // Java arrays have a fixed length, so the keywords are copied into an array one longer and
    // ALTER goes in the last slot: with 5 keywords the new array holds 6 and ALTER sits at index
    // 5.
    String[] newSpecialWords = new String[specialKeywords.length + 1];
    System.arraycopy(specialKeywords, 0, newSpecialWords, 0, specialKeywords.length);
    newSpecialWords[newSpecialWords.length - 1] = "ALTER";
    dialect.specialKeywords = newSpecialWords;
    dialect.readOnly = false;

    // update dialect for alter
    dialect.supportsAlter = true;
  }
  
  // A statement carrying a columns operator is rewritten into a
  // CREATE TABLE statement that lists the table's own columns followed
  // by the operator's columns.
  @Override
  public String rewriteQuery(SqlStatement statement) throws Exception
  {
    if (statement instanceof QueryStatement && ((QueryStatement)statement).getOperator() instanceof ColumnsOperator)
    {
      ColumnsOperator hiddenColumnsOperator = (ColumnsOperator) ((QueryStatement)statement).getOperator();
      TableName table = statement.getTableName();
      // Fetch the table's column metadata
      ColumnMetadata[] columns = getColumns(table.getCatalog(), table.getSchema(), table.getTable(), (String) null);

      // Build the CREATE TABLE statement
      CreateTableStatement createTableStatement = new CreateTableStatement(null);
      createTableStatement.parseTableName(table);
      
      ExpressionList columnStatements = new ExpressionList<>();
      for (ColumnMetadata columnMetaData : columns)
      {
        // Skip the Offset, Timestamp and Partition columns
        if (StringUtils.equalsIgnoreCase(columnMetaData.getName(), "Offset")
            || StringUtils.equalsIgnoreCase(columnMetaData.getName(), "Timestamp")
            || StringUtils.equalsIgnoreCase(columnMetaData.getName(), "Partition"))
        {
          continue;
        }
        // Name matching above ignores case, so a column named offset is dropped too; the kept
        // columns stay in metadata order, ahead of the operator's columns.
        columnStatements.add(TableOperations.describeColumn(columnMetaData));
      }
      // Add the hidden ones
      for (ColumnDefinition columnStatement : hiddenColumnsOperator.getColumns())
      {
        columnStatements.add(columnStatement);
      }
      createTableStatement.setColumns(columnStatements);
      // The built CREATE TABLE goes to the base rewrite in place of the original query statement.
      return super.rewriteQuery(createTableStatement);
      
    }
    return super.rewriteQuery(statement);
  }

  @Override
  public RewriteResult rewriteColumns(ResultSet2 resultSet, TableName intoTable, ColumnChanges columns)
      throws Exception
  {
    ColumnChanges modifiedColumns = columns.copy();
    // The bits are cleared only when has(1) reports true, and only on the object returned by
    // copy(), never on the columns argument itself.
    if (modifiedColumns.has(1))
    {
      // Strip the column alteration flags
      modifiedColumns.flags &= ~8;
      modifiedColumns.flags &= ~0x20;
      modifiedColumns.flags &= ~4;
      modifiedColumns.flags &= ~0x10;
      log(
          2,
          MessageCodes.FEATURE_DISABLED.format(getLanguage()),
          "The column data type/size/drop/name alteration are disabled.",
          new Object[0]);
    }
    // The base rewrite receives the adjusted changes; when has(1) is false they match the copy
    // unchanged.
    return super.rewriteColumns(resultSet, intoTable, modifiedColumns);
  }
}
