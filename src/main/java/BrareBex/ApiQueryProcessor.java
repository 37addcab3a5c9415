package BrareBex;

/**
 * The provider's query evaluation (ConnectionOption.QueryEvaluation): before a SELECT runs it decides whether the
 * server may take its LIMIT as the page size, and how many rows the server must give at most.
 */
public abstract class ApiQueryProcessor {
   // Builds the request the SELECT operation sends, to tell what of the WHERE the server takes.
   protected QueryGenerator generator;

   // The connection the query runs on.
   protected ConverterHost connectionProperties;

   public abstract void initialize() throws OAuthException;

   /** Whether the server can give the SELECT's LIMIT as one page. */
   protected abstract boolean isPageable(RequestDescriptor query);

   /** How the API reads the table by the column (a KeyAccess), or null. */
   protected abstract Object resolveAccess(ParseContext context, Token io, String columnName) throws OAuthException;

   /**
    * The query for the provider: with its LIMIT only when the server takes the whole WHERE, there is no OFFSET or
    * ORDER BY and the table pages (isPageable); the rows needed are OFFSET + LIMIT when the server takes the whole WHERE
    * and nothing is sorted after it, else all (-1). The provider gives all the table's columns when the select list
    * has expressions or there is a WHERE or ORDER BY, and all the rows the WHERE takes (no LIMIT) for a grouped or
    * DISTINCT SELECT.
    */
   public QueryResult prepare(QueryRequest query) throws Exception {
      connectionProperties = query.getHost();
      SqlQuery sql = query.getTarget().getQuery();
      RequestDescriptor select = sql.getSelect();
      if (select == null || select.isSingleRow()) {
         return new QueryResult(query, sql, -1);
      }
      boolean grouped = select.isDistinct() || GroupRow.isGrouped(select);
      // the WHERE and ORDER BY, evaluated again on the rows, may name columns that the select list does not
      boolean allColumns = select.getWhere() != null || (select.getOrderBy() != null && select.getOrderBy().size() > 0);
      for (SqlIdentifier item : select.getColumns()) {
         allColumns |= item.getExpression() != null;
      }
      if (grouped || allColumns) {
         // groups, distinct rows and expressions are made of the table's columns: the provider gives them all
         ExprList<SqlIdentifier> all = new ExprList<SqlIdentifier>();
         all.add(new ColumnRef((Token) null, "*", null, null, false));
         select = new RequestDescriptor(all, select.getFrom(), select.getTableAlias(), select.getWhere(),
            grouped ? null : select.getOrderBy(), grouped ? null : select.getLimit());
         sql = new SqlQuery(sql.getSql(), select, sql.getKind());
      }
      if (select.getLimit() == null) {
         return new QueryResult(query, sql, -1);
      }
      boolean sorted = select.getOrderBy() != null && select.getOrderBy().size() > 0;
      boolean whole = select.getWhere() == null
         || generator.generate(connectionProperties, select.getTableName(), select).getConditions().isEmpty();
      int needed = whole && !sorted ? select.getOffset() + select.getLimitValue() : -1;
      if (whole && !sorted && select.getOffset() == 0 && isPageable(select)) {
         return new QueryResult(query, sql, needed);
      }
      RequestDescriptor unlimited = new RequestDescriptor(select.getColumns(), select.getFrom(), select.getTableAlias(),
         select.getWhere(), select.getOrderBy(), null);
      return new QueryResult(query, new SqlQuery(sql.getSql(), unlimited, sql.getKind()), needed);
   }
}
