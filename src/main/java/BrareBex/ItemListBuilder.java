package BrareBex;

/**
 * Builds column references for the visible columns of the statement's table.
 */
public class ItemListBuilder implements StatementExecutor
{
  @Override
  public ExprList<SqlIdentifier> execute(AppContext dbs, Translator tranlator, QueryStatement dql) throws Exception
  {
    ExprList<SqlIdentifier> fullExprList = new ExprList<SqlIdentifier>();
    Token tableToken = dql.getTableToken();
    for (ColumnDefinition col : tranlator.findColumns(tableToken.getCatalog(), tableToken.getSchema(), tableToken.getTable()))
    {
      String colName = col.getName();
      if (col.isVisible())
        fullExprList.add(new ColumnRef(colName, colName));
    }

    return fullExprList;
  }
}
