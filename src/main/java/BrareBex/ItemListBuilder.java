/*
 * Reads the statement's table token and asks the request context for its columns, adding a
 * reference for each column not marked hidden, with the column name given twice.
 */
package BrareBex;

/**
 * Builds column references for the visible columns of the statement's table.
 */
public class ItemListBuilder implements StatementExecutor
{
  @Override
  public ExprList<SqlIdentifier> execute(ConverterHost dbs, RequestContext tranlator, QueryStatement dql) throws Exception
  {
    ExprList<SqlIdentifier> fullExprList = new ExprList<SqlIdentifier>();
    Token tableToken = dql.getTable();
    // The fourth lookup argument is always passed as null.
    for (ColumnDefinition col : tranlator.getColumns(tableToken.getCatalog(), tableToken.getSchema(), tableToken.getName(), null))
    {
      String colName = col.getName();
      if (!col.isHidden())
        fullExprList.add(new ColumnRef(colName, colName));
    }

    return fullExprList;
  }
}
